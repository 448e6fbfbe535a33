package com.i.switchwidget.switches;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the mobile data icon from either a custom broadcast or a connectivity change.
 */
final class MobileDataReceiver extends BroadcastReceiver {

    final MobileDataSwitch owner;

    MobileDataReceiver(MobileDataSwitch owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        // special mobile data custom event, data is on/off specified
        if ("con.i.launcher.ACTION_MOBILE_STATE".equals(intent.getAction())) {

            // A missing "mobile_state" extra counts as off.
            int state = intent.getBooleanExtra("mobile_state", false)
                    ?
                    1
                    : 0;
            // The old state is always passed as 0, since it is not tracked.
            owner.onStateChanged(0, state);

        } else {
            // various modes changed broadcasts, the data state is unknown
            int state = owner.getState();
            // Connectivity broadcasts carry no data flag, so the state is read back from the
            // system.
            owner.onStateChanged(0, state);
        }

    }

}
