package com.i.launcher.theme.store;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;

import com.app.launcher.HomeStartTest;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The device wallpaper (Robolectric's ShadowWallpaperManager needs an SDK 36 class), waits and images. */
final class StoreTestSupport {
    private StoreTestSupport() {
    }

    /** Keeps the bitmap set and the size suggested. */
    @Implements(WallpaperManager.class)
    public static class Wallpaper extends HomeStartTest.Wallpaper {
        /**
         * Static. Tests set these to null before an action whose effect they check.
         */
        static Bitmap bitmap;
        static Point desired;

        @Implementation
        protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
            bitmap = fullImage;
            // Returns 1 as the wallpaper id, since 0 would mean the set failed.
            return 1;
        }

        @Implementation
        protected void suggestDesiredDimensions(int width, int height) {
            desired = new Point(width, height);
        }
    }

    static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Waits for background threads, the clock moving on (image loader batches are timed by it). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            // Unlike idle(), idleFor moves the clock on by 10 ms, so timed posts such as the
            // loader's batches run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }
}
