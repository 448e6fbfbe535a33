/*
 * Preference click handler that logs the click and calls LauncherSetting.toggleLauncher with the
 * settings activity, then returns false so default handling still runs.
 */
package com.app.launcher;

import android.preference.Preference;

final class ToggleLauncherClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting settings;

    ToggleLauncherClickListener(LauncherSetting settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.recordClick(preference);
        LauncherSetting.toggleLauncher(this.settings);
        return false;
    }
}
