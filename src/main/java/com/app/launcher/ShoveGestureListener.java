/*
 * Turns a finished drag gesture into a workspace gesture by comparing its start offset with its
 * offset at the end. Touch state is 6 while the gesture runs and 0 afterwards.
 */
package com.app.launcher;

import com.i.launcher.gesture.DragEvent;
import com.i.launcher.gesture.DragGestureListener;

final class ShoveGestureListener extends DragGestureListener {
    private float startX;
    private float currentX;
    final Workspace workspace;

    ShoveGestureListener(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public final boolean onGestureBegin(DragEvent dragEvent) {
        workspace.touchState = 6;
        startX = dragEvent.getStartOffset();
        return super.onGestureBegin(dragEvent);
    }

    @Override
    public final boolean onGesture() {
        return true;
    }

    @Override
    public final void onGestureEnd(DragEvent dragEvent) {
        workspace.touchState = 0;
        currentX = dragEvent.getCurrentOffset();
        // A move of more than 200 in the positive direction sends gesture 11, and more than 200
        // the other way sends 10. For example, going from 100 to 250 is +150 and sends nothing.
        if (currentX - startX > 200.0f) {
            Workspace.handleGesture(11);
        } else if (currentX - startX < -200.0f) {
            Workspace.handleGesture(10);
        }
        super.onGestureEnd(dragEvent);
    }
}
