package com.app.launcher;

import android.animation.Animator;

/**
 * Sets launcher.bp while an animation runs and clears it on end or cancel.
 */
final class AnimatingFlagListener implements Animator.AnimatorListener {
    final Launcher launcher;

    AnimatingFlagListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.launcher.bp = true;
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.launcher.bp = false;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.launcher.bp = false;
    }
}
