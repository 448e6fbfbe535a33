package com.app.launcher;

import android.animation.ValueAnimator;

/** Lays the resize frame out again on each step of its size animation. */
final class LayoutAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final AppWidgetResizeFrame layout;

    LayoutAnimationUpdateListener(AppWidgetResizeFrame layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Each animation step asks for a new layout, so the frame follows the animated size.
        layout.requestLayout();
    }
}
