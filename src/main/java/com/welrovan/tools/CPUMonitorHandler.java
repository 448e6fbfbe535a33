package com.welrovan.tools;

import android.os.Handler;
import android.os.Message;

import java.util.Collections;

/**
 * Receives the signal that app loading is done and switches the screen to the list.
 */
final class CPUMonitorHandler extends Handler {
    final CPUMonitorActivity activity;

    CPUMonitorHandler(CPUMonitorActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            // Message 2: stop the level animation, sort by rate and attach the adapter.
            case 2:
                // levelTask reposts itself on countdownView, so it is removed there.
                activity.countdownView.removeCallbacks(activity.levelTask);
                Collections.sort(activity.appItems, new AppRateComparator(this));
                activity.appListView.setAdapter(activity.appAdapter);
                // 8 is View.GONE, hiding the countdown, loading and content views.
                activity.countdownView.setVisibility(8);
                activity.loadingView.setVisibility(8);
                activity.contentView.setVisibility(8);
                activity.onAppListReady();
                break;
            default:
                break;
        }
        super.handleMessage(message);
    }
}
