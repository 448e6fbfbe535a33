/*
 * Dialog button handler that opens the system accessibility settings screen for a result on the
 * settings activity.
 */
package com.app.launcher;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class OpenAccessibilitySettingsListener implements DialogInterface.OnClickListener {
    final LauncherSetting settings;

    OpenAccessibilitySettingsListener(LauncherSetting settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Request code 2001 comes back to the settings activity in onActivityResult when the user
        // returns.
        this.settings.startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), 2001);
    }
}
