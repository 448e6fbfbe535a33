/*
 * Seek bar listener that keeps a text label showing the current position as a percentage with a 50
 * point offset; only progress changes are handled.
 */
package com.app.launcher;

import android.widget.SeekBar;
import android.widget.TextView;

final class ProgressOffsetLabelListener implements SeekBar.OnSeekBarChangeListener {
    private final TextView label;
    final LauncherSetting settings;

    ProgressOffsetLabelListener(LauncherSetting settings, TextView textView) {
        this.settings = settings;
        this.label = textView;
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Runs for both user drags and changes made from code, since fromUser is ignored; e.g.
     * progress 25 shows 75%.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The seek bar starts at 50%.
        this.label.setText((progress + 50) + "%");
    }
}
