/*
 * Returns a fixed package-plus-referrer string for two known package names, and null for any other
 * name or for null.
 */
package com.app.launcher;

import com.i.launcher.util.EventLogger;

public final class AppNameResolver
{

    public static String buildReferrerUrl(String packageName)
    {
        if(packageName != null)
        {
            // Only the first package also logs an install event, and a logging failure is dropped
            // so the string is still returned.
            if(packageName.equals("com.uc.browser.en"))
            {
                try
                {
                    EventLogger.logEvent("AppInstall_AD", "gotoPlayStore_UC");
                }
                catch(Exception ignored) { }
                return "com.uc.browser.en&referrer=utm_source%3Djdoe%2540example";
            }
            if(packageName.equals("com.UCMobile.intl"))
                return "com.UCMobile.intl&referrer=utm_source%3Djdoe%2540example";
        }
        return null;
    }
}
