package com.app.launcher;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;

/**
 * Draws the glowing outline of a pressed icon: the icon's shape in the inner colour, with a blurred
 * halo in the outer colour around it.
 */
final class HolographicOutlineHelper {
    private static HolographicOutlineHelper instance;
    /** Room around the icon for the halo, in pixels. */
    final int shadowPadding;
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private HolographicOutlineHelper() {
        density = Resources.getSystem().getDisplayMetrics().density;
        // Example: at density 2 the padding is 16 px.
        shadowPadding = (int) (8 * density);
    }

    static synchronized HolographicOutlineHelper getInstance() {
        if (instance == null) {
            instance = new HolographicOutlineHelper();
        }
        return instance;
    }

    /** Replaces the drawing in dest by its outline; thickness is the halo's blur radius in dp. */
    void drawOutline(Bitmap dest, Canvas canvas, int outerColor, int innerColor, int thickness) {
        if (dest == null) {
            return;
        }
        // The alpha mask keeps only the icon's shape, so the inner colour fills it evenly.
        Bitmap shape = dest.extractAlpha();
        Paint blur = new Paint(paint);
        // A blur radius must be above zero, so a thickness of 0 still gets a 1 px halo.
        blur.setMaskFilter(new BlurMaskFilter(Math.max(1, thickness * density), BlurMaskFilter.Blur.OUTER));
        int[] offset = new int[2];
        // The halo is larger than the shape, so offset gets negative values that place it around
        // the icon.
        Bitmap halo = shape.extractAlpha(blur, offset);
        // The canvas is cleared first, so the outline replaces the drawing instead of covering it.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        paint.setColor(outerColor);
        canvas.drawBitmap(halo, offset[0], offset[1], paint);
        paint.setColor(innerColor);
        // The shape is drawn after the halo, so it sits on top.
        canvas.drawBitmap(shape, 0, 0, paint);
        halo.recycle();
        shape.recycle();
    }
}
