package com.welrovan.tools;

import android.database.ContentObserver;

/**
 * Redraws the switcher when this setting changes.
 */
final class LocationProvidersObserver extends ContentObserver {
    final SwitcherActivity activity;

    LocationProvidersObserver(SwitcherActivity activity) {
        // With no handler, onChange runs on a binder thread, off the main thread.
        super(null);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        activity.requestRefresh();
    }
}
