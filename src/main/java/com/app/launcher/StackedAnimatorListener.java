/*
 * Wraps another animator listener for the stacked preview. It sets the owner's animating flag to
 * true on start and false on end, before it forwards each event. A null delegate throws when the
 * first event arrives.
 */
package com.app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class StackedAnimatorListener extends AnimatorListenerAdapter {
	final FolderPreviewStacked owner;
    private final AnimatorListenerAdapter delegate;

    StackedAnimatorListener(FolderPreviewStacked folderPreviewStacked, AnimatorListenerAdapter listener) {
    	owner = folderPreviewStacked;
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
