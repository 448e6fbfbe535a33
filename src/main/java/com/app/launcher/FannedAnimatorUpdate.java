/*
 * Moves the fanned preview's overlaySlot from a fixed start point toward a target slot as the
 * animator's 0-to-1 value advances. It then invalidates the folder icon so the next draw shows the
 * new position.
 */
package com.app.launcher;

import android.animation.ValueAnimator;

final class FannedAnimatorUpdate implements ValueAnimator.AnimatorUpdateListener {
	final FolderPreviewFanned owner;
    private final float startX;
    private final DrawSlot endSlot;
    private final float startY;

    FannedAnimatorUpdate(FolderPreviewFanned folderPreviewFanned, float left, DrawSlot slot, float top) {
    	owner = folderPreviewFanned;
        startX = left;
        endSlot = slot;
        startY = top;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        owner.overlaySlot.x = startX + ((endSlot.x - startX) * value);
        owner.overlaySlot.y = startY + ((endSlot.y - startY) * value);
        // Scale runs from 1 to the target slot's scale. For example, an end scale of 0.8 at value
        // 0.5 gives 0.9.
        owner.overlaySlot.scale = ((endSlot.scale - 1.0f) * value) + 1.0f;
        owner.folderIcon.invalidate();
    }
}
