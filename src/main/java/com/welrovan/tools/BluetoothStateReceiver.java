package com.welrovan.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the switcher when the device reports a change of this setting.
 */
final class BluetoothStateReceiver extends BroadcastReceiver {
    final SwitcherActivity activity;

    BluetoothStateReceiver(SwitcherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not read: any broadcast this is registered for leads to a refresh.
        activity.requestRefresh();
    }
}
