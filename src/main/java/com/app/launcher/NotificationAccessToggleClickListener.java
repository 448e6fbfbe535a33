/*
 * Preference click handler for the notification accessibility option: checking it requires the
 * accessibility service to be enabled in system settings, and unchecking it stops the service from
 * listening.
 */
package com.app.launcher;

import android.preference.Preference;

import com.i.launcher.util.AccessibilityServiceChecker;
import com.i.accessibility.NotificationAccessibilityService;

final class NotificationAccessToggleClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting settings;

    NotificationAccessToggleClickListener(LauncherSetting settings) {
        this.settings = settings;
    }

    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.recordClick(preference);
        if (this.settings.notificationAccessibilityPref.isChecked()) {
            // The service is looked up by its component name string; when it is not enabled, the
            // dialog is shown and the box is set back to unchecked.
            if (!AccessibilityServiceChecker.isServiceEnabled(this.settings, "com.i.launcher/com.i.accessibility.NotificationAccessibilityService")) {
                this.settings.showAccessibilityDialog(this.settings);
                this.settings.notificationAccessibilityPref.setChecked(false);
            }
        } else {
            // Failures while stopping are ignored.
            try {
                NotificationAccessibilityService.stopListening(this.settings);
            } catch (Exception e) {
            }
        }
        return false;
    }
}
