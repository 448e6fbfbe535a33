/*
 * Seek bar listener that writes the raw progress as a percentage into a label; touch start and
 * stop are ignored.
 */
package com.app.launcher;

import android.widget.SeekBar;
import android.widget.TextView;

final class ProgressPercentLabelListener implements SeekBar.OnSeekBarChangeListener {
    private final TextView label;
    final LauncherSetting settings;

    ProgressPercentLabelListener(LauncherSetting settings, TextView textView) {
        this.settings = settings;
        this.label = textView;
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // No offset: progress 90 shows 90%, whether the change came from the user or from code.
        this.label.setText(progress + "%");
    }
}
