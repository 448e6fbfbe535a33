/*
 * Dialog button handler that saves the dock icon size read from the seek bar and writes the same
 * value as a percentage into the dock icon size preference summary.
 */
package com.app.launcher;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.SeekBar;

import com.i.launcher.setting.prefs.LauncherPreferences;

final class ApplyDockIconSizeDialogListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final SeekBar seekBar;
    final LauncherSetting settings;

    ApplyDockIconSizeDialogListener(LauncherSetting settings, Activity activity, SeekBar seekBar) {
        this.settings = settings;
        this.activity = activity;
        this.seekBar = seekBar;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Progress is shifted by 50 before scaling, so 0 saves 0.5f and 70 saves 1.2f; the summary
        // uses the same shift.
        LauncherPreferences.setDockIconSize(this.activity, (float) ((this.seekBar.getProgress() + 50) / 100.0d));
        this.settings.dockIconSizePref.setSummary((this.seekBar.getProgress() + 50) + "%");
    }
}
