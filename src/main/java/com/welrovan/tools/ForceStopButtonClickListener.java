/*
 * Handles a tap on a row's stop button. It opens the app details screen for that row's item, shows
 * the force-stop guider over it and logs the click, the same steps as a list item tap.
 */
package com.welrovan.tools;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.i.launcher.util.EventLogger;

final class ForceStopButtonClickListener implements View.OnClickListener {
    final AppListAdapter adapter;
    private final AppUsageItem item;

    ForceStopButtonClickListener(AppListAdapter adapter, AppUsageItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", item.packageName, null));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // Any exception from startActivity skips both the guider and the log.
        try {
            adapter.activity.startActivity(intent);
            // The guider is created lazily with the application context and kept on the activity,
            // so later taps reuse one guider.
            if (adapter.activity.guiderView == null) {
                adapter.activity.guiderView = new ForceStopGuiderView(adapter.activity.getApplicationContext());
            }
            // On API 17 and up, show runs 100 ms later through appListView's queue; below API 17
            // it runs at once.
            if (Build.VERSION.SDK_INT >= 17) {
                adapter.activity.appListView.postDelayed(new ButtonClickGuiderRunnable(this), 100L);
            } else {
                adapter.activity.guiderView.show();
            }
            EventLogger.logEvent("Research", "BSaver_clickCpuRefresh");
        } catch (Exception e) {}
    }
}
