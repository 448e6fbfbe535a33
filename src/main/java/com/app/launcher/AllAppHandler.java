package com.app.launcher;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the loaded apps once AllAppActivity.loadApps reports (what 1), replacing the loading view.
 */
final class AllAppHandler extends Handler {
    final AllAppActivity activity;

    AllAppHandler(AllAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Only message 1 is handled; other messages are dropped.
        if (msg.what == 1) {
            activity.searchView.removeView(activity.loadingView);
            // The loading view leaves the search view before the apps are filled in.
            AllAppActivity.clearLoadingView(activity);
            activity.searchView.populate(activity.appInfos, false);
        }
    }
}
