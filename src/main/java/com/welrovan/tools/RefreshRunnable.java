/*
 * Loads the hibernate items, then sends what 1 to the activity's handler so the list update runs
 * on that handler's thread.
 */
package com.welrovan.tools;

import android.os.Message;

final class RefreshRunnable implements Runnable {
    final HibernateActivity activity;

    RefreshRunnable(HibernateActivity hibernateActivity) {
        activity = hibernateActivity;
    }

    @Override
    public final void run() {
        HibernateActivity.loadItems(activity);
        Message message = activity.handler.obtainMessage();
        message.what = 1;
        activity.handler.sendMessage(message);
    }
}
