package com.i.launcher.gesture;

/**
 * Hears a GestureEvent detector: begin, each move, end. Returning false from onGestureBegin
 * ignores the gesture.
 */
public class GestureHandler {
    public boolean onGestureBegin(GestureEvent event) {
        return true;
    }

    public boolean onGesture() {
        return true;
    }

    /**
     * Called only after onGestureBegin returned true for that gesture.
     */
    public void onGestureEnd(GestureEvent event) {
    }
}
