/*
 * Records the click and asks the settings activity to show its info dialog, returning false so
 * default click handling still runs.
 */
package com.app.launcher;

import android.preference.Preference;

final class ShowDialogClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    ShowDialogClickListener(LauncherSetting settings)
    {
        this.settings = settings;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        LauncherSetting.recordClick(preference);
        settings.showInfoDialog();
        return false;
    }

    final LauncherSetting settings;
}
