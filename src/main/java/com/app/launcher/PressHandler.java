package com.app.launcher;

import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns a press held for the long-press timeout into a long click; a release before that cancels
 * it.
 */
final class PressHandler implements Runnable {
    private final View view;
    private boolean pending;

    PressHandler(View view) {
        this.view = view;
    }

    public void run() {
        // isPressed is also required, so a press that ended without onRelease does not fire.
        if (pending && view.getParent() != null && view.hasWindowFocus() && view.isPressed()) {
            pending = false;
            view.performLongClick();
            // The pressed look is cleared once the long click has been performed.
            view.setPressed(false);
        }
    }

    void onPress() {
        pending = true;
        view.postDelayed(this, ViewConfiguration.getLongPressTimeout());
    }

    void onRelease() {
        pending = false;
        view.removeCallbacks(this);
    }
}
