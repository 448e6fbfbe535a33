/*
 * Hides the force-stop guider view when the animator it listens to ends or is cancelled, and
 * ignores start and repeat.
 */
package com.welrovan.tools;

import android.animation.Animator;

final class ForceStopAnimatorListener implements Animator.AnimatorListener {
    final ForceStopGuiderView view;

    ForceStopAnimatorListener(ForceStopGuiderView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animator) {}

    @Override
    public final void onAnimationRepeat(Animator animator) {}

    @Override
    public final void onAnimationEnd(Animator animator) {
        view.hide();
    }

    /**
     * Cancel hides the view too, so a cancelled animation does not leave the guider on screen.
     */
    @Override
    public final void onAnimationCancel(Animator animator) {
        view.hide();
    }
}
