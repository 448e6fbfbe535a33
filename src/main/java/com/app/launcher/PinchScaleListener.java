/*
 * Turns a finished pinch into a workspace gesture by comparing the pinch span at its start and
 * end. Touch state is 6 while the pinch runs and goes back to 0 when it ends.
 */
package com.app.launcher;

import android.view.ScaleGestureDetector;

final class PinchScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    private float endSpan;
    private float startSpan;
    final Workspace workspace;

    PinchScaleListener(Workspace workspace) {
        this.workspace = workspace;
    }

    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        workspace.touchState = 6;
        startSpan = detector.getCurrentSpan();
        return true;
    }

    public final boolean onScale(ScaleGestureDetector detector) {
        return true;
    }

    public final void onScaleEnd(ScaleGestureDetector detector) {
        workspace.touchState = 0;
        endSpan = detector.getCurrentSpan();
        // Spreading by more than 200 px sends gesture 6 and pinching in by more than 200 px sends
        // 5. A span going from 300 to 550 grows by 250 and sends 6, while smaller changes send
        // nothing.
        if (endSpan - startSpan > 200.0f) {
            Workspace.handleGesture(6);
        } else if (startSpan - endSpan > 200.0f) {
            Workspace.handleGesture(5);
        }
        super.onScaleEnd(detector);
    }
}
