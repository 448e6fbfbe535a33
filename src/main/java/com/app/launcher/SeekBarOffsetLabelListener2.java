package com.app.launcher;

import android.widget.SeekBar;
import android.widget.TextView;

final class SeekBarOffsetLabelListener2 implements SeekBar.OnSeekBarChangeListener {
    private final TextView label;
    final LauncherSetting settings;

    SeekBarOffsetLabelListener2(LauncherSetting settings, TextView label) {
        this.settings = settings;
        this.label = label;
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label adds 50, matching the stored scale, so 0 shows "50%".
        this.label.setText((progress + 50) + "%");
    }
}
