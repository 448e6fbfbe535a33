package com.welrovan.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the switcher when the device reports a change of this setting.
 */
final class RingerModeReceiver extends BroadcastReceiver {
    final SwitcherActivity activity;

    RingerModeReceiver(SwitcherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast it is registered for triggers a full refresh; the intent's contents are
        // not read.
        activity.requestRefresh();
    }
}
