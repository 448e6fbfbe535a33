/*
 * Preference click handler that logs the click and then calls the openSetting helper of the
 * settings screen on itself.
 */
package com.app.launcher;

import android.preference.Preference;

final class OpenSettingClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting settings;

    OpenSettingClickListener(LauncherSetting settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.recordClick(preference);
        LauncherSetting.openSetting(this.settings);
        // false keeps default click handling.
        return false;
    }
}
