/*
 * Refreshes the image view's drawable state only when its pressed state differs from the value
 * last stored in lastPressed.
 */
package com.app.launcher;

import android.view.MotionEvent;
import android.view.View;

final class HolographicImageViewTouchListener implements View.OnTouchListener {
    final HolographicImageView view;

    HolographicImageViewTouchListener(HolographicImageView holographicImageView) {
        this.view = holographicImageView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Refresh the drawable state when the pressed state of the view changes
        if (view.isPressed() != view.lastPressed) {
            view.lastPressed = view.isPressed();
            view.refreshDrawableState();
        }
        // Returning false leaves the touch unconsumed, so the view's normal touch handling still
        // runs.
        return false;
    }
}
