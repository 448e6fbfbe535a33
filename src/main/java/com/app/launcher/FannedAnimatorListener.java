/*
 * Wraps another animator listener for the fanned preview. It sets the owner's animating flag to
 * true on start and false on end, before it forwards each event. While the flag is set, draw
 * paints only the overlay slot.
 */
package com.app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FannedAnimatorListener extends AnimatorListenerAdapter {
	final FolderPreviewFanned owner;
    private final AnimatorListenerAdapter delegate;

    FannedAnimatorListener(FolderPreviewFanned folderPreviewFanned, AnimatorListenerAdapter listener) {
    	owner = folderPreviewFanned;
        delegate = listener;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        owner.animating = true;
        delegate.onAnimationStart(animation);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        owner.animating = false;
        delegate.onAnimationEnd(animation);
    }
}
