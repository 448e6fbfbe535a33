package com.welrovan.tools;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

final class HibernateItem {
    Drawable icon;
    String packageName;
    String label;
    boolean checked;

    int state;
    // 0 for an app row, 1 for an instructions row
    int type;
    final HibernateActivity activity;

    public HibernateItem(HibernateActivity activity, ApplicationInfo applicationInfo, int state) {
        this.activity = activity;
        packageName = applicationInfo.packageName;
        // loadLabel may return styled text, so it is turned into a plain String.
        label = applicationInfo.loadLabel(activity.packageManager).toString();
        icon = applicationInfo.loadIcon(activity.packageManager);
        type = 0;
        this.state = state;
    }

    /**
     * An instruction row has no icon or package. state picks the notice text and the background
     * color in HibernateAdapter.
     */
    public HibernateItem(HibernateActivity activity, String instructionsString, int state) {
        this.activity = activity;
        this.state = state;
        this.label = instructionsString;
        type = 1;
    }
}
