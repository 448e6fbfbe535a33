package com.app.launcher;

import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Converts between dp, sp and pixels for the given display.
 */
final class DensityUtils {
    private DensityUtils() {
    }

    /**
     * Rounds to the nearest pixel: at density 1.5, 3 dp is 4.5 px and becomes 5.
     */
    static int pxFromDp(float dp, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    static int pxFromSp(float sp, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics));
    }

    /**
     * Not rounded: 5 px at density 2.0 gives 2.5 dp.
     */
    static float dpFromPx(int px, DisplayMetrics metrics) {
        return px / metrics.density;
    }
}
