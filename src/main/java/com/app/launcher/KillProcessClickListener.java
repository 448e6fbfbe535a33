/*
 * Records the click, then ends the app by killing its own process id.
 */
package com.app.launcher;

import android.os.Process;
import android.preference.Preference;

final class KillProcessClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    KillProcessClickListener(LauncherSetting launcherSetting)
    {
        settings = launcherSetting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        LauncherSetting.recordClick(preference);
        Process.killProcess(Process.myPid());
        return false;
    }

    final LauncherSetting settings;
}
