package com.app.launcher;

/**
 * Where the drop outline sits relative to the cell, in pixels.
 */
public class DragOptions {
    /**
     * Set once at construction; there are no setters.
     */
    private final int offsetX;
    private final int offsetY;

    public DragOptions(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public final int getOffsetX() {
        return offsetX;
    }

    public final int getOffsetY() {
        return offsetY;
    }
}
