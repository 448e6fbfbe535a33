package com.app.launcher;

import android.view.MotionEvent;
import android.view.View;

/** Dims a super folder's thumbnail while it is pressed; the tap itself goes to the launcher. */
final class PreviewTouchListener implements View.OnTouchListener {
    private final Launcher launcher;

    PreviewTouchListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        // Any action other than down or move, including up and cancel, restores full alpha.
        v.setAlpha(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE ? 0.6f : 1.0f);
        // Returning false lets the touch continue to the view's own click handling.
        return false;
    }
}
