/*
 * Dialog button handler that saves the seek bar position as the desktop text size and shows the
 * same position as a percentage in the desktop text size preference summary.
 */
package com.app.launcher;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.SeekBar;

import com.i.launcher.setting.prefs.LauncherPreferences;

final class ApplyDesktopTextSizeDialogListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final SeekBar seekBar;
    final LauncherSetting settings;

    ApplyDesktopTextSizeDialogListener(LauncherSetting settings, Activity activity, SeekBar seekBar) {
        this.settings = settings;
        this.activity = activity;
        this.seekBar = seekBar;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Progress maps straight to a fraction with no offset, so 85 is stored as 0.85f and shown
        // as 85%.
        LauncherPreferences.setDesktopTextSize(this.activity, (float) (this.seekBar.getProgress() / 100.0d));
        this.settings.desktopTextSizePref.setSummary(this.seekBar.getProgress() + "%");
    }
}
