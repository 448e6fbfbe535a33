/*
 * Refreshes a RingerModeSwitch on each ringer-mode broadcast. It re-reads the state and passes it
 * to onStateChanged with 0 as the old state, which that switch ignores.
 */
package com.i.switchwidget.switches;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RingerReceiver extends BroadcastReceiver {

    final RingerModeSwitch owner;

    RingerReceiver(RingerModeSwitch owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        int state = this.owner.getState();

        owner.onStateChanged(0, state);

    }

}
