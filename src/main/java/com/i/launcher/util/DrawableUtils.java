package com.i.launcher.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.app.launcher.R;

/** Drawables the launcher makes in code. */
public final class DrawableUtils {
    private DrawableUtils() {
    }

    /** The generated folder preview background: a translucent rounded square with a light rim. */
    public static Drawable createPreviewBackground(Resources res) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        // Corner radius in pixels from the resources.
        d.setCornerRadius(res.getDimension(R.dimen.folder_preview_corner_radius));
        d.setColor(res.getColor(R.color.folder_preview_generated_fill));
        // The rim is as wide as the folder preview padding.
        d.setStroke(res.getDimensionPixelSize(R.dimen.folder_preview_padding), res.getColor(R.color.folder_preview_generated_rim));
        return d;
    }
}
