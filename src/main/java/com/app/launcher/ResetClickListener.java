/*
 * Records the click and calls LauncherSetting.reset on the settings activity; returning false lets
 * the preference's default click handling run too.
 */
package com.app.launcher;

import android.preference.Preference;

final class ResetClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    ResetClickListener(LauncherSetting settings)
    {
        this.settings = settings;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        LauncherSetting.recordClick(preference);
        LauncherSetting.reset(settings);
        return false;
    }

    final LauncherSetting settings;
}
