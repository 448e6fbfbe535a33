package com.app.launcher;

/**
 * What a drag carries to its targets: the item, its floating view, the touch point and offset
 * into the view, and how the drop ended.
 */
public class DragInfo {
    public Object item;
    public DragView dragView;
    public int x;
    public int y;
    /**
     * Touch point minus the view's top-left at drag start; keeps the grab point under the finger.
     */
    public int xOffset;
    public int yOffset;
    public boolean cancelled;
    public boolean dragComplete;
    /** True while the drag view is kept after the drop for an animation into place. */
    public boolean deferCleanup;
    public DragListener dragSource;
    public Runnable postAnimationRunnable;
}
