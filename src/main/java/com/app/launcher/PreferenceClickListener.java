/*
 * Records the click and hands the clicked preference to the settings activity's onSettingClick,
 * returning false so the preference's default handling continues.
 */
package com.app.launcher;

import android.preference.Preference;

final class PreferenceClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    PreferenceClickListener(LauncherSetting settings)
    {
        this.settings = settings;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        LauncherSetting.recordClick(preference);
        settings.onSettingClick(preference);
        return false;
    }

    final LauncherSetting settings;
}
