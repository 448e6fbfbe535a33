package com.app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes AllAppActivity on "destroy_allapp_activity_action".
 */
final class DestroyReceiver extends BroadcastReceiver {
    final AllAppActivity activity;

    DestroyReceiver(AllAppActivity activity) {
        this.activity = activity;
    }

    /**
     * The intent's action is not checked: any intent delivered here finishes the activity.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
