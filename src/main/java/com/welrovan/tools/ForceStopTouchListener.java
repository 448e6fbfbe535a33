/*
 * Removes the shown guider from its window on any touch event that reaches it.
 */
package com.welrovan.tools;

import android.view.MotionEvent;
import android.view.View;

final class ForceStopTouchListener implements View.OnTouchListener {
    final ForceStopGuiderView view;

    ForceStopTouchListener(ForceStopGuiderView view) {
        this.view = view;
    }

    @Override
    public final boolean onTouch(View targetView, MotionEvent event) {
        if (view.shown) {
            view.windowManager.removeView(view);
            view.shown = false;
        }
        // Returns false, so the touch is not consumed.
        return false;
    }
}
