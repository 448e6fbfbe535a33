package com.i.launcher.gesture;

/**
 * Hears a DragEvent detector: begin, each move, end. Returning false from onGestureBegin ignores
 * the drag.
 */
public class DragGestureListener {
    public boolean onGestureBegin(DragEvent event) {
        return true;
    }

    public boolean onGesture() {
        return true;
    }

    /**
     * Called only for shoves whose begin returned true.
     */
    public void onGestureEnd(DragEvent event) {
    }
}
