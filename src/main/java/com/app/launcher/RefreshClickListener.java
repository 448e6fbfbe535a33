/*
 * Records the click and calls the settings activity's refresh, whichever preference was clicked;
 * returning false lets default click handling run too.
 */
package com.app.launcher;

import android.preference.Preference;

final class RefreshClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    RefreshClickListener(LauncherSetting settings)
    {
        this.settings = settings;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        LauncherSetting.recordClick(preference);
        settings.refresh();
        return false;
    }

    final LauncherSetting settings;
}
