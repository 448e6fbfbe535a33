package com.app.launcher;

import android.graphics.PointF;

/**
 * A reference profile's place in (width, height) space with the scale that holds there.
 */
final class ProfilePoint {
    final PointF position;
    final float scaleFactor;

    ProfilePoint(float x, float y, float scaleFactor) {
        this.position = new PointF(x, y);
        this.scaleFactor = scaleFactor;
    }
}
