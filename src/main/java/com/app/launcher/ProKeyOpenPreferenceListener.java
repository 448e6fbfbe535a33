/*
 * Preference click version of the view listener: it logs the click, then hands the same package id
 * to SystemUtils.openGooglePlay.
 */
package com.app.launcher;

import android.content.Context;
import android.preference.Preference;

import com.i.launcher.util.SystemUtils;

final class ProKeyOpenPreferenceListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting settings;

    ProKeyOpenPreferenceListener(LauncherSetting settings) {
        this.settings = settings;
    }

    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.recordClick(preference);
        SystemUtils.openGooglePlay((Context) this.settings, "com.i.launcher.prokey");
        // false leaves default preference handling in place.
        return false;
    }
}
