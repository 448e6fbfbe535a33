package com.app.launcher;

import android.animation.Animator;

/**
 * Same as AnimatingFlagListener: animating is true while the animation runs.
 */
final class AnimatingFlagListenerCopy implements Animator.AnimatorListener {
    final Launcher launcher;

    AnimatingFlagListenerCopy(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.launcher.animating = true;
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.launcher.animating = false;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.launcher.animating = false;
    }
}
