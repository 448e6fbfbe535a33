/*
 * Seek bar listener that updates a label with the position as a percentage offset by 50, ignoring
 * touch start and stop.
 */
package com.app.launcher;

import android.widget.SeekBar;
import android.widget.TextView;

final class SeekBarOffsetLabelListener implements SeekBar.OnSeekBarChangeListener {
    private final TextView label;
    final LauncherSetting settings;

    SeekBarOffsetLabelListener(LauncherSetting settings, TextView textView) {
        this.settings = settings;
        this.label = textView;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The 50 point shift matches the offset used when icon sizes are saved, so progress 0
        // reads 50% and 100 reads 150%.
        this.label.setText((progress + 50) + "%");
    }
}
