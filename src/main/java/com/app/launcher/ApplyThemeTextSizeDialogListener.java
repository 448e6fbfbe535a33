/*
 * Dialog button handler that saves the seek bar position as the text size for all theme text and
 * writes it as a percentage into that preference summary.
 */
package com.app.launcher;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.SeekBar;

import com.i.launcher.setting.prefs.LauncherPreferences;

final class ApplyThemeTextSizeDialogListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final SeekBar seekBar;
    final LauncherSetting settings;

    ApplyThemeTextSizeDialogListener(LauncherSetting settings, Activity activity, SeekBar seekBar) {
        this.settings = settings;
        this.activity = activity;
        this.seekBar = seekBar;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Progress is divided by 100 with no offset, so 100 stores 1.0f.
        LauncherPreferences.setThemeAllTextSize(this.activity, (float) (this.seekBar.getProgress() / 100.0d));
        this.settings.themeAllTextSizePref.setSummary(this.seekBar.getProgress() + "%");
    }
}
