package com.app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Decides which apps the all-apps list takes, and which count as newly installed.
 */
public class AppFilter {
    /** An app installed within this time is new. */
    static final long NEW_APP_TIME = 24 * 60 * 60 * 1000L;
    private final Context context;

    public AppFilter(Context context) {
        this.context = context;
    }

    /** Every app is listed; hidden apps are left out by the views that show them. */
    public boolean accept() {
        return true;
    }

    public boolean isNew(ComponentName component) {
        try {
            long installed = context.getPackageManager().getPackageInfo(component.getPackageName(), 0).firstInstallTime;
            // 24 hours is 86,400,000 ms. An install time in the future gives a negative difference
            // and counts as new.
            return System.currentTimeMillis() - installed < NEW_APP_TIME;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is no longer installed is never new.
            return false;
        }
    }
}
