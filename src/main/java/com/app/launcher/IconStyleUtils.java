package com.app.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Fits an icon bitmap into a square of the icon size, inside the given padding. */
final class IconStyleUtils {
    private IconStyleUtils() {
    }

    static Bitmap createIconBitmap(Context context, Bitmap icon, int size, float padding) {
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // The padding is kept below half the size, so at least 2 px remain. Example: size 48 and
        // padding 30 give p 23 and a 2 px square.
        int p = Math.min((int) padding, size / 2 - 1);
        new Canvas(out).drawBitmap(icon, null, new Rect(p, p, size - p, size - p), new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }
}
