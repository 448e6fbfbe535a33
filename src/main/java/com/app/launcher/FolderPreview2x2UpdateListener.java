/*
 * Moves FolderPreview2x2's animTransform linearly on each animator frame from the start point to
 * the end slot, then invalidates the folder icon so draw repaints it.
 */
package com.app.launcher;

import android.animation.ValueAnimator;

final class FolderPreview2x2UpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    private final DrawSlot endTransform;

    FolderPreview2x2UpdateListener(FolderPreview2x2 folderPreview2x2, float x, DrawSlot drawSlot,
            float y)
    {
        owner = folderPreview2x2;
        startX = x;
        endTransform = drawSlot;
        startY = y;
    }

    private final float startX;
    final FolderPreview2x2 owner;
    private final float startY;

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {

        final float progress = (Float) animation.getAnimatedValue();
        owner.animTransform.x = startX + (endTransform.x - startX) * progress;
        owner.animTransform.y = startY + (endTransform.y - startY) * progress;
        // Scale runs from 1 to the end slot's scale; at progress 0.5 with an end scale of 0.4 it
        // is 0.7.
        owner.animTransform.scale = progress * (endTransform.scale - 1.0f) + 1.0f;
        owner.folderIcon.invalidate();
    }
}
