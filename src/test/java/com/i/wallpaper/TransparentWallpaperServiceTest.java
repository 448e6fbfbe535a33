package com.i.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The engine clears its surface to transparent when the surface changes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransparentWallpaperServiceTest {

    @Test
    public void engineClearsItsSurface() {
        TransparentWallpaperService service = Robolectric.setupService(TransparentWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        assertNotNull(engine);

        // A 4 x 4 red bitmap: any red left after the change shows the clear did not happen.
        Bitmap surface = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        surface.eraseColor(Color.RED);
        BitmapHolder holder = new BitmapHolder(surface);
        engine.onSurfaceChanged(holder, 0, 4, 4);

        // Exactly one canvas is posted for the change.
        assertEquals(1, holder.posted);
        assertEquals(Color.TRANSPARENT, surface.getPixel(2, 2));
    }

    /** A surface holder whose canvas draws into a bitmap. */
    static class BitmapHolder implements SurfaceHolder {
        private final Bitmap bitmap;
        int posted;

        BitmapHolder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * Every lock gives a new canvas on the same bitmap; the dirty rectangle is ignored.
         */
        @Override public Canvas lockCanvas() { return new Canvas(bitmap); }
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        @Override public void unlockCanvasAndPost(Canvas canvas) { posted++; }
        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }
        /**
         * There is no real surface; the engine must draw through the canvas alone.
         */
        @Override public Surface getSurface() { return null; }
    }
}
