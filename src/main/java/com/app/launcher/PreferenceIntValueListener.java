/*
 * Change listener that records the change and saves the new value as the drag handle opacity.
 */
package com.app.launcher;

import android.preference.Preference;

import com.i.launcher.setting.prefs.LauncherPreferences;

final class PreferenceIntValueListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting settings;

    PreferenceIntValueListener(LauncherSetting settings) {
        this.settings = settings;
    }

    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherSetting.onPreferenceChanged(preference, newValue);
        // The value arrives as a string and may hold a decimal; the cast truncates toward zero, so
        // "127.9" becomes 127.
        int value = (int) Float.parseFloat((String) newValue);
        LauncherPreferences.setDragHandleOpacity(this.settings, value);
        return true;
    }
}
