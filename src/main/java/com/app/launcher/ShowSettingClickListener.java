/*
 * Preference click handler that logs the click and calls LauncherSetting.showSetting, passing the
 * settings activity for both arguments.
 */
package com.app.launcher;

import android.preference.Preference;

final class ShowSettingClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting settings;

    ShowSettingClickListener(LauncherSetting settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.recordClick(preference);
        LauncherSetting.showSetting(this.settings, this.settings);
        // false keeps default handling.
        return false;
    }
}
