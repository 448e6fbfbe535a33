/*
 * Records the click, then either starts request 1002 and clears the secondary toggle when it is
 * checked, or calls requestEnable when both toggles are off.
 */
package com.app.launcher;

import android.preference.Preference;

final class SecondaryToggleClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    SecondaryToggleClickListener(LauncherSetting settings)
    {
        this.settings = settings;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        LauncherSetting.recordClick(preference);
        // The toggle is cleared right after the request starts, so this click does not leave it
        // checked.
        if(settings.secondaryToggle.isChecked())
        {
            LauncherSetting.startRequest(settings, 1002);
            settings.secondaryToggle.setChecked(false);
        } else
        if(!settings.primaryToggle.isChecked())
            settings.requestEnable(settings);
        return false;
    }

    final LauncherSetting settings;
}
