/*
 * Wraps an animateIn caller's listener, raising owner.animating before forwarding the start and
 * clearing it before forwarding the end, so FolderPreview3x3 draws only its moving slot meanwhile;
 * the wrapped listener must be non-null.
 */
package com.app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FolderPreview3x3AnimatorListener extends AnimatorListenerAdapter
{
	private final AnimatorListenerAdapter listener;

	FolderPreview3x3AnimatorListener(FolderPreview3x3 folderPreview3x3,
			AnimatorListenerAdapter listener)
	{
		owner = folderPreview3x3;
		this.listener = listener;
	}

	final FolderPreview3x3 owner;

	@Override
    public void onAnimationStart(Animator animation)
	{
		owner.animating = true;
		listener.onAnimationStart(animation);
	}

	@Override
    public void onAnimationEnd(Animator animation)
	{
		owner.animating = false;
		listener.onAnimationEnd(animation);
	}
}
