/*
 * Wraps an animateIn caller's listener, setting owner.animating before forwarding the start and
 * clearing it before forwarding the end, so FolderPreview2x2 draws only its moving slot meanwhile;
 * the wrapped listener must be non-null.
 */
package com.app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FolderPreview2x2AnimatorListener extends AnimatorListenerAdapter
{
    private final AnimatorListenerAdapter listener;

    FolderPreview2x2AnimatorListener(FolderPreview2x2 folderPreview2x2,
            AnimatorListenerAdapter listener)
    {
        owner = folderPreview2x2;
        this.listener = listener;
    }

    final FolderPreview2x2 owner;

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
