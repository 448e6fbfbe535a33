package com.app.launcher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/** Builds the animators of folders and resize frames. */
final class AnimatorFactory {
    private AnimatorFactory() {
    }

    static AnimatorSet createAnimatorSet() {
        return new AnimatorSet();
    }

    /**
     * The property is set through the target's setter of that name, so "alpha" calls setAlpha.
     */
    static ObjectAnimator ofFloat(View target, String property, float... values) {
        return ObjectAnimator.ofFloat(target, property, values);
    }

    static ObjectAnimator ofPropertyValuesHolder(View target, PropertyValuesHolder... values) {
        return ObjectAnimator.ofPropertyValuesHolder(target, values);
    }

    /** Animates a non-view target, such as layout params, on behalf of view. */
    static ObjectAnimator ofPropertyValuesHolder(Object target, View view, PropertyValuesHolder... values) {
        // view is not used here; the animator drives target only, so the caller must lay out the
        // view on each step.
        return ObjectAnimator.ofPropertyValuesHolder(target, values);
    }
}
