/*
 * Preference click handler that logs the click and, when the given check box is checked at that
 * moment, stores the desktop as not unlocked.
 */
package com.app.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.i.launcher.setting.prefs.LauncherPreferences;

final class DisableOnCheckClickListener implements Preference.OnPreferenceClickListener {
    private final CheckBoxPreference checkBox;
    final LauncherSetting settings;

    DisableOnCheckClickListener(LauncherSetting settings, CheckBoxPreference checkBox) {
        this.settings = settings;
        this.checkBox = checkBox;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.recordClick(preference);
        // An unchecked box leaves the stored unlocked flag untouched.
        if (this.checkBox.isChecked()) {
            LauncherPreferences.setDesktopUnlocked(this.settings, false);
        }
        return false;
    }
}
