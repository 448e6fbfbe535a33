package com.app.launcher;

import android.preference.Preference;

final class ToggleSettingClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    ToggleSettingClickListener(LauncherSetting launchersetting)
    {
        settings = launchersetting;
    }

    /**
     * Same as PreferenceClickListener: it records the click, passes it to onSettingClick and
     * returns false.
     */
    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        LauncherSetting.recordClick(preference);
        settings.onSettingClick(preference);
        return false;
    }

    final LauncherSetting settings;
}
