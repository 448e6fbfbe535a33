/*
 * A hover listener for the guider that does nothing.
 */
package com.welrovan.tools;

import android.view.MotionEvent;
import android.view.View;

final class ForceStopHoverListener implements View.OnHoverListener {
    final ForceStopGuiderView view;

    ForceStopHoverListener(ForceStopGuiderView view) {
        this.view = view;
    }

    @Override
    public final boolean onHover(View targetView, MotionEvent event) {
        // Returning false leaves hover events unconsumed, so the view handles them as usual.
        return false;
    }
}
