/*
 * Refreshes the layout's drawable state only when its pressed state differs from the value last
 * saved in lastPressed, which avoids redundant refreshes.
 */
package com.app.launcher;

import android.view.MotionEvent;
import android.view.View;

final class HolographicLinearLayoutTouchListener implements View.OnTouchListener {

    final HolographicLinearLayout layout;

    HolographicLinearLayoutTouchListener(HolographicLinearLayout holographicLinearLayout) {
        this.layout = holographicLinearLayout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Refresh the drawable state when the pressed state of the layout changes
        if (layout.isPressed() != layout.lastPressed) {
            layout.lastPressed = layout.isPressed();
            layout.refreshDrawableState();
        }
        // Returning false leaves the event unconsumed, so the layout still handles the touch
        // itself.
        return false;
    }
}
