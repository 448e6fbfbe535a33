/*
 * Preference click handler that logs the click and opens the scale dialog for the desktop icon
 * scale preference.
 */
package com.app.launcher;

import android.preference.Preference;

final class DesktopIconScaleClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting settings;

    DesktopIconScaleClickListener(LauncherSetting settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.recordClick(preference);
        LauncherSetting.showScaleDialog(this.settings, this.settings, this.settings.desktopIconScalePref);
        // Returning false leaves the click unhandled, so the default handling of the preference
        // still runs.
        return false;
    }
}
