/*
 * Click handler for a search row's label. It logs the open, launches the app's package, records
 * the launch for usage tracking, and then closes the search.
 */
package com.app.launcher;

import android.view.View;

import com.i.launcher.usage.AppUsageManager;
import com.i.launcher.util.EventLogger;
import com.i.launcher.util.SystemUtils;

final class OpenAppClickListener implements View.OnClickListener {
    final AppsSearchListAdapter adapter;
    private final AppInfo info;

    OpenAppClickListener(AppsSearchListAdapter adapter, AppInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    public final void onClick(View v) {
        // The event is logged before the null check, so taps on items with no component are
        // counted as well.
        EventLogger.logEvent("Research", "openAppFromAllApps");
        // Items without a component are neither opened nor recorded. closeSearch runs in every
        // case, after any launch.
        if (info.componentName != null) {
            SystemUtils.openPackage(adapter.view.context, info.componentName.getPackageName());
            AppUsageManager.getInstance(adapter.view.context).recordLaunch(info.componentName);
        }
        AppsSearchView.closeSearch(adapter.view);
    }
}
