/*
 * Dialog button handler that reads the seek bar when the dialog is confirmed, saves the global
 * icon scale and updates the summary of that preference.
 */
package com.app.launcher;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.SeekBar;

import com.i.launcher.setting.prefs.LauncherPreferences;

final class ApplyGlobalIconScaleDialogListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final SeekBar seekBar;
    final LauncherSetting settings;

    ApplyGlobalIconScaleDialogListener(LauncherSetting settings, Activity activity, SeekBar seekBar) {
        this.settings = settings;
        this.activity = activity;
        this.seekBar = seekBar;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The saved scale is (progress + 50) / 100, so progress 50 gives 1.0f and the summary
        // reads 100%.
        LauncherPreferences.setGlobalIconScale(this.activity, (float) ((this.seekBar.getProgress() + 50) / 100.0d));
        this.settings.globalIconScalePref.setSummary((this.seekBar.getProgress() + 50) + "%");
    }
}
