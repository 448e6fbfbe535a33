/*
 * Change listener for the desktop margin list preference that copies the label of the chosen entry
 * into the summary after the settings screen records the change.
 */
package com.app.launcher;

import android.preference.ListPreference;
import android.preference.Preference;

/** Reports the change and updates the summary of the desktop margin preference. */
final class DesktopMarginPrefUpdater implements Preference.OnPreferenceChangeListener {
    private final ListPreference marginPreference;
    final LauncherSetting settings;

    DesktopMarginPrefUpdater(LauncherSetting settings, ListPreference marginPreference) {
        this.settings = settings;
        this.marginPreference = marginPreference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherSetting.onPreferenceChanged(preference, newValue);
        String[] marginSummaries = settings.getResources().getStringArray(R.array.pref_desktop_margin_entries);
        // newValue is parsed as an index into the entries array, so "0" shows the first label;
        // entry values must line up with array positions.
        marginPreference.setSummary(marginSummaries[Integer.parseInt((String) newValue)]);

        // true accepts the change so the preference keeps it.
        return true;
    }
}
