/*
 * Attached by startFade after the fade starts; when the fade ends, it asks the guide's handler to
 * take the overlay off screen.
 */
package com.welrovan.wizard;

import android.animation.Animator;

final class GuideAnimatorListener implements Animator.AnimatorListener {
    final GuideWindow guide;

    GuideAnimatorListener(GuideWindow guide) {
        this.guide = guide;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Message 2 makes GuideHandler remove the window if it is still shown.
        this.guide.handler.sendEmptyMessage(2);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }
}
