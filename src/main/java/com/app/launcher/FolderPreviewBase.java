package com.app.launcher;

import android.animation.AnimatorListenerAdapter;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Base of the preview styles. FolderPreview2x2, 3x3 and Stack name their calls animateIn,
 * animateFlyTo and getPreviewStyle; FolderPreviewFanned and Stacked name the same calls
 * animateCover, animateDrop and getStyle. Each style writes one name of each pair and the other
 * hands on to it.
 */
abstract class FolderPreviewBase implements FolderPreviewStyleProvider {
    final FolderIcon folderIcon;

    FolderPreviewBase(FolderIcon folderIcon) {
        this.folderIcon = folderIcon;
    }

    public abstract void layout(int drawableSize, int totalSize);

    public abstract void draw(Canvas canvas);

    /**
     * animateIn and animateCover call each other. Each style must override one of them, or the
     * call recurses until the stack overflows.
     */
    public void animateIn(Drawable drawable, int duration, AnimatorListenerAdapter listener) {
        animateCover(drawable, duration, listener);
    }

    public void animateCover(Drawable drawable, int duration, AnimatorListenerAdapter listener) {
        animateIn(drawable, duration, listener);
    }

    /**
     * Same rule as animateIn: a style overrides animateFlyTo or animateDrop, never neither.
     */
    public void animateFlyTo(DragLayer dragLayer, DragView dragView, Rect from, Rect to, float finalScale, int index,
            Runnable onCompleteRunnable) {
        animateDrop(dragLayer, dragView, from, to, finalScale, index, onCompleteRunnable);
    }

    @Override
    public void animateDrop(DragLayer dragLayer, DragView dragView, Rect from, Rect to, float finalScale, int index,
            Runnable onCompleteRunnable) {
        animateFlyTo(dragLayer, dragView, from, to, finalScale, index, onCompleteRunnable);
    }

    /**
     * Same rule again: each style returns its id from getPreviewStyle or from getStyle.
     */
    public int getPreviewStyle() {
        return getStyle();
    }

    public int getStyle() {
        return getPreviewStyle();
    }

    /** Lays the preview out for an item drawable of this size in the folder icon's width. */
    final void prepareDrawingParams(Drawable drawable) {
        // The folder icon must be measured first; before its first layout the measured width is 0.
        layout(drawable.getIntrinsicWidth(), folderIcon.getMeasuredWidth());
    }

    final void prepareDrawable(Drawable drawable) {
        prepareDrawingParams(drawable);
    }

    @Override
    public final int getStyleId() {
        return getStyle();
    }

    @Override
    public final void computePreviewParams(int drawableSize, int totalSize) {
        layout(drawableSize, totalSize);
    }

    @Override
    public final void drawPreview(Canvas canvas) {
        draw(canvas);
    }

    @Override
    public final void animateFirstItem(Drawable drawable, int duration, FirstItemAnimationCallback callback) {
        // The callback goes in as the animator listener, so it reaches whichever of animateIn or
        // animateCover the style wrote.
        animateIn(drawable, duration, callback);
    }
}
