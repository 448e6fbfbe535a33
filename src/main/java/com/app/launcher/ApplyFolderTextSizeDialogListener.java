/*
 * Dialog button handler that saves the seek bar position as the folder text size and shows it as a
 * percentage in the folder text size preference summary.
 */
package com.app.launcher;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.SeekBar;

import com.i.launcher.setting.prefs.LauncherPreferences;

final class ApplyFolderTextSizeDialogListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final SeekBar seekBar;
    final LauncherSetting settings;

    ApplyFolderTextSizeDialogListener(LauncherSetting settings, Activity activity, SeekBar seekBar) {
        this.settings = settings;
        this.activity = activity;
        this.seekBar = seekBar;
    }

    public void onClick(DialogInterface dialog, int which) {
        // No offset here: progress 120 is stored as 1.2f and shown as 120%.
        LauncherPreferences.setFolderTextSize(this.activity, (float) (this.seekBar.getProgress() / 100.0d));
        this.settings.folderTextSizePref.setSummary(this.seekBar.getProgress() + "%");
    }
}
