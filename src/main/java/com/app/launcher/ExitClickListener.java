/*
 * Records the click, broadcasts the launcher-exit action, runs the cleanup when one is pending and
 * finishes the settings activity. Returning false leaves the click to default preference handling.
 */
package com.app.launcher;

import android.content.Intent;
import android.preference.Preference;

final class ExitClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    ExitClickListener(LauncherSetting settings)
    {
        this.settings = settings;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        LauncherSetting.recordClick(preference);
        Intent intent = new Intent("com.i.launcher.broadcast.action_exit_launcher");
        settings.sendBroadcast(intent);
        if(LauncherSetting.hasPendingCleanup(settings))
            LauncherSetting.performCleanup(settings);
        settings.finish();
        return false;
    }

    final LauncherSetting settings;
}
