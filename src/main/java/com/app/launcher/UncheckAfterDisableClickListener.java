/*
 * Preference click handler that logs the click and, when the permission-required preference is
 * checked, shows the enable dialog and resets the box to unchecked.
 */
package com.app.launcher;

import android.preference.Preference;

final class UncheckAfterDisableClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting settings;

    UncheckAfterDisableClickListener(LauncherSetting settings) {
        this.settings = settings;
    }

    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.recordClick(preference);
        if (this.settings.permissionRequiredPref.isChecked()) {
            this.settings.showEnableDialog(this.settings, this.settings.permissionRequiredPref);
            // Unchecking right after the dialog is shown means this click does not leave the box
            // checked.
            this.settings.permissionRequiredPref.setChecked(false);
        }
        return false;
    }
}
