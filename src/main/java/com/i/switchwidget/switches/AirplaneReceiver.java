/*
 * Receives airplane-mode broadcasts for an AirplaneModeSwitch and refreshes it. It re-reads the
 * setting and reports the opposite value as the old state, so a reading of 1 becomes
 * onStateChanged(0, 1).
 */
package com.i.switchwidget.switches;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 飞行模式接收器
 *
 */
final class AirplaneReceiver extends BroadcastReceiver {

    final AirplaneModeSwitch owner;

    AirplaneReceiver(AirplaneModeSwitch owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (owner.getState()) {
            case 0:
                owner.onStateChanged(1, 0);
                break;
            case 1:
                owner.onStateChanged(0, 1);
                break;
        }
    }

}
