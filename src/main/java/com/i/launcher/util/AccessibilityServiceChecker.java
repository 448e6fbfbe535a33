package com.i.launcher.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Tells whether an accessibility service ("package/class") is switched on in the system settings.
 */
public final class AccessibilityServiceChecker {
    private AccessibilityServiceChecker() {
    }

    public static boolean isServiceEnabled(Context context, String serviceId) {
        try {
            // The master switch must be 1; a missing setting counts as off.
            if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED) != 1) {
                return false;
            }
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
        // A colon-separated list of "package/class" entries.
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (services == null) {
            return false;
        }
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(services);
        for (String service : splitter) {
            // Compared ignoring case.
            if (service.equalsIgnoreCase(serviceId)) {
                return true;
            }
        }
        return false;
    }
}
