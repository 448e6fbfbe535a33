/*
 * Finishes a background load on the handler's thread: a what of 1, as RefreshRunnable sends, hides
 * the loading view and attaches the adapter, and other messages do nothing here.
 */
package com.welrovan.tools;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class RefreshHandler extends Handler {
    final HibernateActivity activity;

    RefreshHandler(HibernateActivity hibernateActivity) {
        activity = hibernateActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1) {
            activity.loadingView.setVisibility(View.INVISIBLE);
            activity.listView.setAdapter(activity.adapter);
        }
        super.handleMessage(message);
    }
}
