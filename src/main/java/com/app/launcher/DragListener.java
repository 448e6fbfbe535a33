package com.app.launcher;

import android.view.View;

/**
 * Takes part in each drag: applyDropState when a drag starts, onDragEnd when it ends, and onDrop
 * on the source of the drag when its item was dropped on target (success false: it goes back).
 */
public interface DragListener {
    default void applyDropState(Object item) {
    }

    default void onDragEnd() {
    }

    default void onDrop(View target, DragInfo dragInfo, boolean isFlingToDelete, boolean success) {
    }

    /**
     * Defaults to refusing; listeners that take drops override it.
     */
    default boolean allowsDrop() {
        return false;
    }
}
