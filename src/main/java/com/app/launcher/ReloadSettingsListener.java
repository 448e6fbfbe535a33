/*
 * Dialog button handler that calls LauncherSetting.reloadSettings on the screen it was created
 * for, whichever button was pressed.
 */
package com.app.launcher;

import android.content.DialogInterface;

final class ReloadSettingsListener implements DialogInterface.OnClickListener {
    final LauncherSetting settings;

    ReloadSettingsListener(LauncherSetting settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LauncherSetting.reloadSettings(this.settings);
    }
}
