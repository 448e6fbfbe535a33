/*
 * Handles the message with what 2, which marks the CPU app list as loaded. It stops the level
 * animation, sorts appItems by rate, attaches the adapter, hides the waiting views and then calls
 * onAppListReady. Other messages only reach the base Handler.
 */
package com.welrovan.tools;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Collections;

final class CPUMonitorHandler extends Handler {
    final CPUMonitorActivity activity;

    CPUMonitorHandler(CPUMonitorActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 2:
                // levelTask reposts itself on countdownView, so it is removed there.
                activity.countdownView.removeCallbacks(activity.levelTask);
                // Sorting before setAdapter means the first layout already shows the highest rate
                // at the top.
                Collections.sort(activity.appItems, new AppRateComparator(this));
                activity.appListView.setAdapter(activity.appAdapter);
                activity.countdownView.setVisibility(View.GONE);
                activity.loadingView.setVisibility(View.GONE);
                activity.contentView.setVisibility(View.GONE);
                activity.onAppListReady();
                break;
            default:
                break;
        }
        super.handleMessage(message);
    }
}
