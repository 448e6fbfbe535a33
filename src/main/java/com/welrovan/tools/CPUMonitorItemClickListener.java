/*
 * Opens the system app details screen for the tapped list item's package, then shows the
 * force-stop guider over it and logs the click.
 */
package com.welrovan.tools;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;

import com.i.launcher.util.EventLogger;

final class CPUMonitorItemClickListener implements AdapterView.OnItemClickListener {
    final CPUMonitorActivity activity;

    CPUMonitorItemClickListener(CPUMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View clickedView, int position, long id) {
        AppUsageItem item = (AppUsageItem) parent.getItemAtPosition(position);
        // Uri.fromParts builds a package URI from packageName, the form the app details settings
        // action takes.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", item.packageName, null));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // If startActivity throws, the catch skips both the guider and the event log.
        try {
            activity.startActivity(intent);
            // The guider view is created once with the application context and reused on later
            // clicks.
            if (activity.guiderView == null) {
                activity.guiderView = new ForceStopGuiderView(activity.getApplicationContext());
            }
            // From API 17 the guider is shown 100 ms later through the list view's queue; below
            // API 17 it is shown at once.
            if (Build.VERSION.SDK_INT >= 17) {
                parent.postDelayed(new ItemClickGuiderRunnable(this), 100L);
            } else {
                activity.guiderView.show();
            }
            EventLogger.logEvent("Research", "BSaver_clickCpuRefresh");
        } catch (Exception e) {}
    }
}
