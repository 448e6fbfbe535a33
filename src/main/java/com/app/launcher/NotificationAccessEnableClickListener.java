/*
 * Preference click handler that logs the click and, when the unread notification preference is
 * unchecked, asks the notification accessibility service to stop listening.
 */
package com.app.launcher;

import android.preference.Preference;

import com.i.accessibility.NotificationAccessibilityService;

final class NotificationAccessEnableClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting settings;

    NotificationAccessEnableClickListener(LauncherSetting settings) {
        this.settings = settings;
    }

    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.recordClick(preference);
        if (!this.settings.unreadNotificationPref.isChecked()) {
            // Any exception from stopping the service is swallowed, so the click still completes
            // and returns false.
            try {
                NotificationAccessibilityService.stopListening(this.settings);
            } catch (Exception e) {
            }
        }
        return false;
    }
}
