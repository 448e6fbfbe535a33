/*
 * Routes touches on the widget, wallpaper and settings buttons to a shared launcher handler. It
 * gives virtual-key haptic feedback on each press and returns false so the view still handles the
 * event.
 */
package com.app.launcher;

import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

final class LauncherTouchListener implements View.OnTouchListener {
    final Launcher launcher;

    LauncherTouchListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (view.getId() == R.id.widget_button || view.getId() == R.id.wallpaper_button || view.getId() == R.id.settings_button) {
            // Forwards every touch event on these three buttons, not just the press.
            Launcher.handleButtonTouch(this.launcher.getApplicationContext(), view, event);
        }

        // Masking keeps the action, so feedback fires once per touch, on ACTION_DOWN.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            return false;
        } else {
            return false;
        }
    }
}
