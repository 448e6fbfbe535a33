/*
 * Dialog button handler that resets the stored launcher preferences to defaults and then refreshes
 * the settings screen.
 */
package com.app.launcher;

import android.content.DialogInterface;

import com.i.launcher.setting.prefs.LauncherPreferences;

final class ResetAndRefreshListener implements DialogInterface.OnClickListener {
    final LauncherSetting settings;

    ResetAndRefreshListener(LauncherSetting settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The reset must come first so the refresh reads the default values.
        LauncherPreferences.resetPreferencesToDefaults(this.settings);
        this.settings.refreshSettings(this.settings);
    }
}
