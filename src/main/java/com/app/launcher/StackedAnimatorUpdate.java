/*
 * Moves the stacked preview's overlaySlot from a fixed start point toward a target slot as the
 * animator's 0-to-1 value advances. It then invalidates the folder icon so the next draw shows the
 * new position.
 */
package com.app.launcher;

import android.animation.ValueAnimator;

final class StackedAnimatorUpdate implements ValueAnimator.AnimatorUpdateListener {
	final FolderPreviewStacked owner;
    private final float startX;
    private final DrawSlot endSlot;
    private final float startY;

    StackedAnimatorUpdate(FolderPreviewStacked folderPreviewStacked, float left, DrawSlot slot, float top) {
    	owner = folderPreviewStacked;
        startX = left;
        endSlot = slot;
        startY = top;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        owner.overlaySlot.x = startX + ((endSlot.x - startX) * value);
        owner.overlaySlot.y = startY + ((endSlot.y - startY) * value);
        // Scale goes from 1 at value 0 to the target slot's scale at value 1. For example, an end
        // scale of 0.4 at value 0.5 gives 0.7.
        owner.overlaySlot.scale = ((endSlot.scale - 1.0f) * value) + 1.0f;
        owner.folderIcon.invalidate();
    }
}
