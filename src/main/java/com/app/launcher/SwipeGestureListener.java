/*
 * Turns a finished gesture into a workspace gesture by comparing its starting measure with its
 * measure at the end. Touch state is 6 while the gesture runs and 0 afterwards.
 */
package com.app.launcher;

import com.i.launcher.gesture.GestureEvent;
import com.i.launcher.gesture.GestureHandler;

final class SwipeGestureListener extends GestureHandler {
    private float startX;
    private float currentX;
    final Workspace workspace;

    SwipeGestureListener(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public final boolean onGestureBegin(GestureEvent gestureEvent) {
        workspace.touchState = 6;
        startX = gestureEvent.getStartMeasure();
        return super.onGestureBegin(gestureEvent);
    }

    @Override
    public final boolean onGesture() {
        return true;
    }

    @Override
    public final void onGestureEnd(GestureEvent gestureEvent) {
        workspace.touchState = 0;
        currentX = gestureEvent.getCurrentMeasure();
        // The threshold here is only 15. A change above +15 sends gesture 13 and one below -15
        // sends 12, so going from 40 to 50 is +10 and sends nothing.
        if (currentX - startX > 15.0f) {
            Workspace.handleGesture(13);
        } else if (currentX - startX < -15.0f) {
            Workspace.handleGesture(12);
        }
        super.onGestureEnd(gestureEvent);
    }
}
