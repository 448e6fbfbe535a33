/*
 * Records the click and logs a settings event named after the clicked preference's key. A logging
 * failure is dropped, and returning false keeps default click handling.
 */
package com.app.launcher;

import android.preference.Preference;

import com.i.launcher.util.EventLogger;

final class LogPreferenceClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    LogPreferenceClickListener(LauncherSetting settings)
    {
        this.settings = settings;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        LauncherSetting.recordClick(preference);
        try
        {
            EventLogger.logEvent("KKSetting", preference.getKey());
        }
        catch(Exception ignored) { }
        return false;
    }

    final LauncherSetting settings;
}
