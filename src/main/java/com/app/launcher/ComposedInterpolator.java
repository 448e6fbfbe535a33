/*
 * Time curve that first applies the flipped ease-out curve and then passes that result through a
 * deceleration of factor 3, stacking the two shapes.
 */
package com.app.launcher;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;

final class ComposedInterpolator implements TimeInterpolator {
    private final FlippedInterpolator flipped = new FlippedInterpolator();
    private final DecelerateInterpolator decelerate = new DecelerateInterpolator(3.0f);

    public final float getInterpolation(float t) {
        return decelerate.getInterpolation(flipped.getInterpolation(t));
    }
}
