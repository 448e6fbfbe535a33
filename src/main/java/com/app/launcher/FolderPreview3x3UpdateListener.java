/*
 * Interpolates FolderPreview3x3's animTransform linearly from the start point to the end slot on
 * each frame, then invalidates the folder icon so draw repaints it.
 */
package com.app.launcher;

import android.animation.ValueAnimator;

final class FolderPreview3x3UpdateListener implements ValueAnimator.AnimatorUpdateListener
{
	private final DrawSlot endTransform;

	FolderPreview3x3UpdateListener(FolderPreview3x3 folderPreview3x3, float x, DrawSlot drawSlot,
			float y)
	{
		owner = folderPreview3x3;
		startX = x;
		endTransform = drawSlot;
		startY = y;
	}

	private final float startX;
	final FolderPreview3x3 owner;
	private final float startY;

	@Override
    public void onAnimationUpdate(ValueAnimator animation)
	{

		final float progress = (Float) animation.getAnimatedValue();
		owner.animTransform.x = startX + (endTransform.x - startX) * progress;
		owner.animTransform.y = startY + (endTransform.y - startY) * progress;
		// Scale goes from 1 at progress 0 to the end slot's scale at progress 1.
		owner.animTransform.scale = progress * (endTransform.scale - 1.0f) + 1.0f;
		owner.folderIcon.invalidate();
	}
}
