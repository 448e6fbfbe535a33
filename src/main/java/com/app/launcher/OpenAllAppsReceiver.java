/*
 * Shows all apps only for the open-all-apps action when its extra equals 1. A missing extra reads
 * as -1 and is ignored.
 */
package com.app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class OpenAllAppsReceiver extends BroadcastReceiver {
    final Launcher launcher;

    OpenAllAppsReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Calling equals on the constant means a null action simply fails the test.
        if ("com.i.launcher.ACTION_OPEN_ALL_APP".equals(intent.getAction()) && intent.getIntExtra("com.i.launcher.EXTRA_OPEN_ALL_APP", -1) == 1) {
            this.launcher.showAllApps();
        }
    }
}
