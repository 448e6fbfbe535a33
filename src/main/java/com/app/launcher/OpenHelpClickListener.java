/*
 * Preference click handler that logs the click and starts the help activity from the settings
 * screen with two integer extras.
 */
package com.app.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.i.launcher.util.HelpActivity;

final class OpenHelpClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting settings;

    OpenHelpClickListener(LauncherSetting settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.recordClick(preference);
        Intent intent = new Intent(this.settings, HelpActivity.class);
        // Both extras are plain int constants, 101 and 202; the receiving activity must read them
        // under these exact keys.
        intent.putExtra("show_or_hide_title", 101);
        intent.putExtra("switch_webview_select", 202);
        this.settings.startActivity(intent);
        return false;
    }
}
