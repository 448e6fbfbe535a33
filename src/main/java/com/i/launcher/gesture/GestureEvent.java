package com.i.launcher.gesture;

import android.view.MotionEvent;

/**
 * Detects a two-finger twist: its measure is the angle, in degrees, of the line from the first
 * finger to the second, followed without jumps past +-180.
 */
public class GestureEvent {
    private final GestureHandler handler;
    private boolean inProgress;
    private float startMeasure;
    private float currentMeasure;

    public GestureEvent(GestureHandler handler) {
        this.handler = handler;
    }

    /** Feed every touch event of the view; true while a gesture is in progress. */
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (!inProgress) {
            if (action == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() == 2) {
                startMeasure = currentMeasure = angle(event);
                // If the handler declines, no end call follows for this gesture.
                inProgress = handler.onGestureBegin(this);
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            float delta = angle(event) - currentMeasure;
            // Wraps the step into -180..180 so crossing atan2's seam adds no jump: from 170 to
            // -175 the delta -345 becomes +15, and the measure reads 185.
            currentMeasure += delta - 360f * Math.round(delta / 360f);
            handler.onGesture();
        } else if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            inProgress = false;
            handler.onGestureEnd(this);
        }
        return inProgress;
    }

    private static float angle(MotionEvent event) {
        // Angle from pointer 0 to pointer 1. Screen y grows downward, so a clockwise twist raises
        // the measure.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public float getStartMeasure() {
        return startMeasure;
    }

    public float getCurrentMeasure() {
        return currentMeasure;
    }
}
