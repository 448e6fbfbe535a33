/*
 * Change listener for the desktop margin list preference; it reports the change through the
 * settings screen and then looks up the label for the chosen entry.
 */
package com.app.launcher;

import android.preference.ListPreference;
import android.preference.Preference;

/** Reports the change and updates the summary of the desktop margin preference. */
final class DesktopMarginPrefListener implements Preference.OnPreferenceChangeListener {
    private final ListPreference marginPreference;
    final LauncherSetting settings;

    DesktopMarginPrefListener(LauncherSetting settings, ListPreference marginPreference) {
        this.settings = settings;
        this.marginPreference = marginPreference;
    }

    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherSetting.onPreferenceChanged(preference, newValue);
        String[] marginSummaries = this.settings.getResources().getStringArray(R.array.pref_desktop_margin_entries);
        // The new value must be a decimal string index into pref_desktop_margin_entries, e.g. "2"
        // selects the third label; a non-numeric value throws NumberFormatException.
        this.marginPreference.setSummary(marginSummaries[Integer.parseInt((String) newValue)]);
        // Returning true lets the preference store the new value.
        return true;
    }
}
