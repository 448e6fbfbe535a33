package com.app.launcher;

import android.graphics.PointF;
import android.graphics.Rect;

/**
 * A view that can take a drop. DragController asks isDropTarget and getDragBounds to find the one
 * under the touch, then reports enter (onDragStart), move, exit, and on release acceptsDrop and,
 * when that says yes, onDropComplete.
 */
public interface DropTarget {
    /**
     * A target answering false is skipped in hit-testing even if the touch lies in its bounds.
     */
    boolean isDropTarget();

    /**
     * Called after onDragExit; onDropComplete follows only when this returns true.
     */
    boolean acceptsDrop(DragInfo dragInfo);

    void onDropComplete(DragInfo dragInfo);

    void onDragStart(DragInfo dragInfo);

    void onDragOver(DragInfo dragInfo);

    void onDragExit(DragInfo dragInfo);

    void onDragMove(DragInfo dragInfo, PointF point);

    /** The target's bounds in DragLayer coordinates. */
    void getDragBounds(Rect outRect);
}
