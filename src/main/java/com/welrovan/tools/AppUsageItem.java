package com.welrovan.tools;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

/**
 * One row of the CPU list: app label, package and process name, icon and usage rate.
 */
final class AppUsageItem {
    final CPUMonitorActivity activity;
    String label;
    String packageName;
    String processName;
    Drawable icon;
    float rate;
    String rateText;

    public AppUsageItem(CPUMonitorActivity activity, ApplicationInfo info, String rateString) {
        this.activity = activity;
        // loadLabel may return styled text, so it is turned into a plain String.
        label = info.loadLabel(activity.packageManager).toString();
        packageName = info.packageName;
        processName = info.processName;
        this.icon = info.loadIcon(activity.packageManager);
        // drop the trailing percent sign before parsing
        String rateValue = rateString.substring(0, rateString.length() - 1).trim();
        try {
            rate = Float.parseFloat(rateValue);
        } catch (Exception e) {}
        // e.g. rate 3.456 gives "3.5%".
        rateText = String.format("%.1f", rate) + "%";
    }
}
