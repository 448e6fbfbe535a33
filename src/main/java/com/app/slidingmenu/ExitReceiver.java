package com.app.slidingmenu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes its activity when the settings' exit sends com.i.launcher.broadcast.action_exit_launcher,
 * and unregisters itself.
 */
final class ExitReceiver extends BroadcastReceiver {
    private final Activity activity;

    ExitReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Unregisters before finishing, so the receiver handles at most one exit and is not left
        // registered.
        activity.unregisterReceiver(this);
        activity.finish();
    }
}
