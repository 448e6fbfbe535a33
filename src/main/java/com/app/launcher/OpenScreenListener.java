/*
 * Records the click and asks the settings activity to open the screen given at construction,
 * whichever preference was clicked; returns false so default handling still runs.
 */
package com.app.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

final class OpenScreenListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    OpenScreenListener(LauncherSetting settings, PreferenceScreen screen)
    {
        this.settings = settings;
        this.screen = screen;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        LauncherSetting.recordClick(preference);
        settings.openScreen(screen);
        return false;
    }

    final LauncherSetting settings;
    private final PreferenceScreen screen;
}
