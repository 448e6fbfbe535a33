package com.app.launcher;

import android.animation.ValueAnimator;

final class FolderPreviewStackUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
	private final DrawSlot endTransform;

	FolderPreviewStackUpdateListener(FolderPreviewStack folderPreviewStack, float f, DrawSlot drawSlot,
			float f1)
	{
		owner = folderPreviewStack;
		fromA = f;
		endTransform = drawSlot;
		fromB = f1;
	}

	private final float fromA;
	final FolderPreviewStack owner;
	private final float fromB;

	/**
	 * Moves linearly from the centered start to endTransform while the scale goes from 1 to the
	 * slot scale, and redraws the icon each frame.
	 */
	@Override
    public void onAnimationUpdate(ValueAnimator animation)
	{

		final float progress = (Float) animation.getAnimatedValue();
		owner.animTransform.x = fromA + (endTransform.x - fromA) * progress;
		owner.animTransform.y = fromB + (endTransform.y - fromB) * progress;
		owner.animTransform.scale = progress * (endTransform.scale - 1.0f) + 1.0f;
		owner.folderIcon.invalidate();
	}
}
