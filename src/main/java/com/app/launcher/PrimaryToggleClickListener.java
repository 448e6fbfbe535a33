/*
 * Records the click, then either starts request 1001 and clears the primary toggle when it is
 * checked, or calls requestEnable when both toggles are off.
 */
package com.app.launcher;

import android.preference.Preference;

final class PrimaryToggleClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    PrimaryToggleClickListener(LauncherSetting settings)
    {
        this.settings = settings;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        LauncherSetting.recordClick(preference);
        // The toggle is cleared right after the request starts, so this click does not leave it
        // checked.
        if(settings.primaryToggle.isChecked())
        {
            LauncherSetting.startRequest(settings, 1001);
            settings.primaryToggle.setChecked(false);
        } else
        if(!settings.secondaryToggle.isChecked())
            settings.requestEnable(settings);
        return false;
    }

    final LauncherSetting settings;
}
