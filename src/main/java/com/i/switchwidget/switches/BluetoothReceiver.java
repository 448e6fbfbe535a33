/*
 * Handles Bluetooth adapter broadcasts for a BluetoothSwitch. Each one re-reads the switch state
 * and passes it on with the opposite value as the old state; state 0 gives onStateChanged(1, 0).
 */
package com.i.switchwidget.switches;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BluetoothReceiver extends BroadcastReceiver {

    final BluetoothSwitch owner;

    BluetoothReceiver(BluetoothSwitch owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int state = owner.getState();
        owner.onStateChanged(
                state == 1 ? 0 : 1,
                state);
    }

}
