/*
 * Shared dialog button handler for the desktop and folder icon scale dialogs: the preference
 * passed in decides which value is saved, and that same preference gets the percentage summary.
 */
package com.app.launcher;

import android.app.Activity;
import android.content.DialogInterface;
import android.preference.Preference;
import android.widget.SeekBar;

import com.i.launcher.setting.prefs.LauncherPreferences;

final class ApplyIconScaleDialogListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final Preference preference;
    private final SeekBar seekBar;
    final LauncherSetting settings;

    ApplyIconScaleDialogListener(LauncherSetting settings, Preference preference, Activity activity, SeekBar seekBar) {
        this.settings = settings;
        this.preference = preference;
        this.activity = activity;
        this.seekBar = seekBar;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Identity comparison against the two preference fields of the settings screen picks the
        // setter; any other preference saves nothing but still has its summary updated.
        if (this.preference == this.settings.desktopIconScalePref) {
            LauncherPreferences.setDesktopIconScale(this.activity, (float) ((this.seekBar.getProgress() + 50) / 100.0d));
        } else if (this.preference == this.settings.folderIconScalePref) {
            LauncherPreferences.setFolderIconScale(this.activity, (float) ((this.seekBar.getProgress() + 50) / 100.0d));
        }
        // The summary uses the same +50 offset as the stored value, e.g. progress 30 shows 80% and
        // stores 0.8f.
        this.preference.setSummary((this.seekBar.getProgress() + 50) + "%");
    }
}
