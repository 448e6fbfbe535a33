package com.i.launcher.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decoding images at a reduced size, and cropping them to a size.
 */
public final class BitmapUtils {
    /** The size theme previews are shown at. */
    private static final int PREVIEW_WIDTH = 169;
    private static final int PREVIEW_HEIGHT = 286;

    private BitmapUtils() {
    }

    /** Decodes the file at the largest power-of-two reduction that stays at least width x height; null if it is no image. */
    public static Bitmap decodeSampledFile(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the size, to pick the sample size before any pixels are
        // loaded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        // Null when the file is no image; its bounds then read -1, giving sample size 1.
        return BitmapFactory.decodeFile(path, options);
    }

    /** The sample size for a theme preview, from bounds already read into options. */
    public static int calculateInSampleSize(BitmapFactory.Options options) {
        return calculateInSampleSize(options, PREVIEW_WIDTH, PREVIEW_HEIGHT);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int width, int height) {
        int sample = 1;
        // Doubles while half the size still covers both targets: 1000 x 2000 for 169 x 286 gives 4
        // (250 x 500), as 8 would give width 125.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    /** The largest centred part of the bitmap with the proportions of width x height, scaled to that size. */
    public static Bitmap cropCenter(Bitmap src, int width, int height) {
        int w = src.getWidth();
        int h = src.getHeight();
        // long keeps the product from overflowing. A 1000 x 800 source for 100 x 100 keeps 800 x
        // 800, starting 100 pixels in from the left.
        int cw = (int) Math.min(w, (long) h * width / height);
        int ch = (int) Math.min(h, (long) w * height / width);
        Bitmap part = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch);
        return Bitmap.createScaledBitmap(part, width, height, true);
    }
}
