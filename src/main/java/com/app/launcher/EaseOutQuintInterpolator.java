/*
 * Ease-out quintic curve, (t − 1)^5 + 1. For example, t = 0.5 gives 0.96875.
 */
package com.app.launcher;

import android.view.animation.Interpolator;

final class EaseOutQuintInterpolator implements Interpolator {
    @Override
    public final float getInterpolation(float t) {
        float shifted = t - 1.0f;
        return shifted * (shifted * shifted * shifted * shifted) + 1.0f;
    }
}
