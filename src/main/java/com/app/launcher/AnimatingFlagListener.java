/*
 * Keeps the launcher's shared animating flag in step with one animator. FolderOpenAnimListener
 * writes the same flag, so whichever callback runs last decides its value.
 */
package com.app.launcher;

import android.animation.Animator;

/**
 * Sets launcher.animating while an animation runs and clears it on end or cancel.
 */
final class AnimatingFlagListener implements Animator.AnimatorListener {
    final Launcher launcher;

    AnimatingFlagListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.launcher.animating = true;
    }

    /**
     * Repeats leave the flag alone, since the animator is still running.
     */
    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.launcher.animating = false;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // The animator framework calls onAnimationEnd after a cancel, so the flag is cleared
        // twice, which is harmless.
        this.launcher.animating = false;
    }
}
