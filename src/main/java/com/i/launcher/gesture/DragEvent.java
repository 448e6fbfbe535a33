package com.i.launcher.gesture;

import android.view.MotionEvent;

/**
 * Detects a two-finger shove: its offset is the mean height, in pixels, of the first two fingers.
 */
public class DragEvent {
    private final DragGestureListener listener;
    private boolean inProgress;
    private float startOffset;
    private float currentOffset;

    public DragEvent(DragGestureListener listener) {
        this.listener = listener;
    }

    /** Feed every touch event of the view; true while a shove is in progress. */
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (!inProgress) {
            // Only a second finger landing starts a shove; while one runs, a third finger's down
            // is ignored.
            if (action == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() == 2) {
                startOffset = currentOffset = offset(event);
                // If the listener declines, no end call follows and events are ignored until the
                // next two-finger down.
                inProgress = listener.onGestureBegin(this);
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            currentOffset = offset(event);
            listener.onGesture();
        } else if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            // Lifting any one finger ends the shove, even with fingers still down.
            inProgress = false;
            listener.onGestureEnd(this);
        }
        return inProgress;
    }

    /**
     * Uses pointer indexes 0 and 1 only: y 300 and 500 give 400.
     */
    private static float offset(MotionEvent event) {
        return (event.getY(0) + event.getY(1)) / 2f;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public float getStartOffset() {
        return startOffset;
    }

    public float getCurrentOffset() {
        return currentOffset;
    }
}
