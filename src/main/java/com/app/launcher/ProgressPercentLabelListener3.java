package com.app.launcher;

import android.widget.SeekBar;
import android.widget.TextView;

final class ProgressPercentLabelListener3 implements SeekBar.OnSeekBarChangeListener {
    private final TextView label;
    final LauncherSetting settings;

    ProgressPercentLabelListener3(LauncherSetting settings2, TextView textView) {
        this.settings = settings2;
        this.label = textView;
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean z) {
        // Shows the raw progress as a percentage with no offset.
        this.label.setText(progress + "%");
    }
}
