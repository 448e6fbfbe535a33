package com.welrovan.tools;

import android.database.ContentObserver;

/**
 * Redraws the switcher when this setting changes.
 */
final class HapticFeedbackObserver extends ContentObserver {
    final SwitcherActivity activity;

    HapticFeedbackObserver(SwitcherActivity activity) {
        // With no handler, onChange runs on a binder thread, so requestRefresh is called off the
        // main thread.
        super(null);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        activity.requestRefresh();
    }
}
