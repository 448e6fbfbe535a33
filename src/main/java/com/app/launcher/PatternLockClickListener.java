/*
 * Preference click handler for the pattern lock option: with no stored unlock pattern it starts
 * creating one, otherwise it asks the user to confirm the existing pattern first.
 */
package com.app.launcher;

import android.preference.Preference;

import com.i.launcher.locker.UnlockPatternActivity;
import com.i.launcher.setting.prefs.LauncherPreferences;

final class PatternLockClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting settings;

    PatternLockClickListener(LauncherSetting settings) {
        this.settings = settings;
    }

    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.recordClick(preference);
        String unlockPattern = LauncherPreferences.getUnlockPattern(this.settings);
        // Null and empty both count as no pattern, so a cleared value sends the user to creation
        // rather than confirmation.
        if (unlockPattern == null || unlockPattern.isEmpty()) {
            LauncherSetting.createUnlockPattern(this.settings, this.settings);
        } else {
            // The result arrives with request code REQUEST_CONFIRM_PATTERN.
            UnlockPatternActivity.startForResult(this.settings, LauncherSetting.REQUEST_CONFIRM_PATTERN, null, null);
        }
        return false;
    }
}
