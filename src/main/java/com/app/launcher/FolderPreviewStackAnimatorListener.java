/*
 * Wraps an animateIn caller's listener, setting owner.animating before forwarding the start and
 * clearing it before forwarding the end, so FolderPreviewStack draws only its moving slot
 * meanwhile; the wrapped listener must be non-null.
 */
package com.app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FolderPreviewStackAnimatorListener extends AnimatorListenerAdapter
{
	private final AnimatorListenerAdapter listener;

	FolderPreviewStackAnimatorListener(FolderPreviewStack folderPreviewStack,
			AnimatorListenerAdapter listener)
	{
		owner = folderPreviewStack;
		this.listener = listener;
	}

	final FolderPreviewStack owner;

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
