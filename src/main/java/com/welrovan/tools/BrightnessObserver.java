package com.welrovan.tools;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Redraws the switcher when this setting changes.
 */
final class BrightnessObserver extends ContentObserver {
    final SwitcherActivity activity;

    BrightnessObserver(SwitcherActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        // selfChange is ignored; every change leads to a refresh.
        activity.requestRefresh();
    }
}
