package com.app.launcher;

import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards touches on the three edit buttons and gives haptic feedback on press; never consumes
 * the event.
 */
final class LauncherTouchListener implements View.OnTouchListener {
    final Launcher launcher;

    LauncherTouchListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (view.getId() == R.id.widget_button || view.getId() == R.id.wallpaper_button || view.getId() == R.id.settings_button) {
            Launcher.handleButtonTouch(this.launcher.getApplicationContext(), view, event);
        }

        // Masking with 255 keeps the action; 0 is ACTION_DOWN, so feedback fires once per touch.
        if ((event.getAction() & 255) == 0) {
            view.performHapticFeedback(1);
            // Returning false lets click and long-click handling still run.
            return false;
        } else {
            return false;
        }
    }
}
