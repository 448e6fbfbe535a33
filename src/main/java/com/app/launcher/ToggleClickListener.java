/*
 * Preference click handler that logs the click and then delegates to LauncherSetting.onToggleClick
 * for the settings activity.
 */
package com.app.launcher;

import android.preference.Preference;

final class ToggleClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting settings;

    ToggleClickListener(LauncherSetting settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.recordClick(preference);
        LauncherSetting.onToggleClick(this.settings);
        // false keeps default handling.
        return false;
    }
}
