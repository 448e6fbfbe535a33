package com.i.launcher.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * The device details appended to a feedback mail.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String collect(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Starts with blank lines and a rule, so the details sit below what the user wrote. The
        // locale prints as, for example, "en_US".
        return "\n\n----------\n"
                + "App version: " + SystemUtils.getVersionName(context) + " (" + SystemUtils.getVersionCode(context) + ")\n"
                + "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                + "Android: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\n"
                + "Screen: " + dm.widthPixels + "x" + dm.heightPixels + " @" + dm.densityDpi + "dpi\n"
                + "Locale: " + Locale.getDefault() + "\n";
    }
}
