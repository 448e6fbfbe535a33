package com.i.launcher.util;

import android.graphics.Bitmap;

/**
 * A box blur (three horizontal and vertical passes, radius 4) for the small wallpaper slice behind
 * the all-apps view.
 */
public final class BitmapBlur {
    private static final int RADIUS = 4;

    public static Bitmap blur(Bitmap source) {
        int w = source.getWidth(), h = source.getHeight();
        // Two buffers of w * h ints: a 200 x 100 slice needs 20000 ints, 80 KB, each.
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        // Three box passes come close to a Gaussian blur.
        for (int pass = 0; pass < 3; pass++) {
            // Rows first (step 1 along a line, w between lines); the vertical pass swaps these and
            // writes back into pixels, so each pass starts from the last result.
            boxBlur(pixels, temp, w, h, 1, w);
            boxBlur(temp, pixels, h, w, w, 1);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /** Averages each pixel with RADIUS neighbours on both sides along lines of length len. */
    private static void boxBlur(int[] in, int[] out, int len, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts only real pixels: 5 at the
                // border, 9 inside.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++, n++) {
                    int p = in[base + k * step];
                    // >>> keeps alpha unsigned; >> would turn alpha 128 and above negative.
                    a += p >>> 24;
                    r += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                }
                // Each channel is averaged on its own, without premultiplying by alpha.
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
    }
}
