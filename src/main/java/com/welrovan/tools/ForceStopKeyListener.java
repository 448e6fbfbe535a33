/*
 * Removes the guider from its window when Back is pressed while the guider is shown.
 */
package com.welrovan.tools;

import android.view.KeyEvent;
import android.view.View;

final class ForceStopKeyListener implements View.OnKeyListener {
    final ForceStopGuiderView view;

    ForceStopKeyListener(ForceStopGuiderView view) {
        this.view = view;
    }

    @Override
    public final boolean onKey(View targetView, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && view.shown) {
            try {
                view.windowManager.removeView(view);
                view.shown = false;
            } catch (Exception e) {}
        }
        // Returning false lets the key event go on to other handlers, even after removal.
        return false;
    }
}
