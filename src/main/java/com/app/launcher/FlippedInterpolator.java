/*
 * Mirrors the ease-out curve through its centre, making a slow-start, fast-finish curve that still
 * maps 0 to 0 and 1 to 1.
 */
package com.app.launcher;

import android.animation.TimeInterpolator;

final class FlippedInterpolator implements TimeInterpolator {
    private EaseOutInterpolator interpolator;

    public FlippedInterpolator() {
        interpolator = new EaseOutInterpolator();
    }

    public final float getInterpolation(float t) {
        return 1.0f - interpolator.getInterpolation(1.0f - t);
    }
}
