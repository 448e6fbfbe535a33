/*
 * Records the click and starts sharing the app through SystemUtils with the settings activity as
 * context; returns false so default click handling continues.
 */
package com.app.launcher;

import android.preference.Preference;

import com.i.launcher.util.SystemUtils;

final class UtilClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    UtilClickListener(LauncherSetting settings)
    {
        this.settings = settings;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        LauncherSetting.recordClick(preference);
        SystemUtils.shareApp(settings);
        return false;
    }

    final LauncherSetting settings;
}
