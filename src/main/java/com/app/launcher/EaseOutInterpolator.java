/*
 * Fast-start, slow-finish time curve built on the hyperbola 1 - k/(k + t) with k fixed at 0.35.
 */
package com.app.launcher;

import android.animation.TimeInterpolator;

final class EaseOutInterpolator implements TimeInterpolator {
    private float tension = 0.35f;

    public EaseOutInterpolator() {
    }

    public final float getInterpolation(float t) {
        // Dividing by the curve's value at t = 1 normalizes it, so t = 0 gives 0 and t = 1 gives
        // exactly 1.
        return (1.0f - (this.tension / (this.tension + t))) / (1.0f - (this.tension / (this.tension + 1.0f)));
    }
}
