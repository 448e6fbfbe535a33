package com.app.launcher;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Keeps a view's visibility in step with its alpha on every animation frame and once more at the
 * end. Cancel and repeat change nothing.
 */
final class VisibilityUpdater implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
    View view;
    public VisibilityUpdater(View v) {
        view = v;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        updateVisibility(view);
    }

    public final void onAnimationCancel(Animator animation) {
    }

    public final void onAnimationEnd(Animator animation) {
        updateVisibility(view);
    }

    public final void onAnimationRepeat(Animator animation) {
    }

    public final void onAnimationStart(Animator animation) {
        // The view is forced visible at start so that a fade-in from zero alpha can be seen.
        view.setVisibility(View.VISIBLE);
    }

    // Hides a fully faded view and shows it again once it becomes visible
    public static void updateVisibility(View view) {
        // The Workspace flag picks whether a faded view is GONE or INVISIBLE.
        int viewVisibility = Workspace.useGoneVisibility ? View.GONE : View.INVISIBLE;
        // An alpha of exactly 0.01 matches neither branch and leaves visibility as it is.
        if (view.getAlpha() < 0.01f && view.getVisibility() != viewVisibility) {
            view.setVisibility(viewVisibility);
        } else if (view.getAlpha() > 0.01f && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
