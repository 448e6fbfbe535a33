package com.welrovan.tools;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Redraws the switcher when this setting changes.
 */
final class RotationObserver extends ContentObserver {
    final SwitcherActivity activity;

    RotationObserver(SwitcherActivity activity, Handler handler) {
        // Unlike the other observers, this one takes a handler, so onChange runs on that handler's
        // thread.
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        activity.requestRefresh();
    }
}
