package com.app.launcher;

import android.widget.SeekBar;
import android.widget.TextView;

final class ProgressPercentLabelListener2 implements SeekBar.OnSeekBarChangeListener {
    private final TextView label;
    final LauncherSetting settings;

    ProgressPercentLabelListener2(LauncherSetting settings2, TextView textView) {
        this.settings = settings2;
        this.label = textView;
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean z) {
        // Shows the raw progress, for example 25 shows "25%".
        this.label.setText(progress + "%");
    }
}
