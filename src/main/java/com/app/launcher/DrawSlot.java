package com.app.launcher;

import android.graphics.drawable.Drawable;

/** Position, scale and white-tint alpha of one item drawn in a folder preview. */
final class DrawSlot {
    float x;
    float y;
    float scale;
    int alpha;
    /**
     * Not set by the constructor; assigned later.
     */
    Drawable drawable;

    DrawSlot(float x, float y, float scale, int alpha) {
        this.x = x;
        this.y = y;
        this.scale = scale;
        this.alpha = alpha;
    }
}
