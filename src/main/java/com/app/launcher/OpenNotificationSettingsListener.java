/*
 * Dialog button handler that sends the user to the system screen where notification access is
 * granted.
 */
package com.app.launcher;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

final class OpenNotificationSettingsListener implements DialogInterface.OnClickListener {
    final LauncherSetting settings;

    OpenNotificationSettingsListener(LauncherSetting settings) {
        this.settings = settings;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // The notification listener settings action is used from API 18 (JELLY_BEAN_MR2) on; older
        // releases get the accessibility settings screen instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.settings.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        } else {
            this.settings.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        }
    }
}
