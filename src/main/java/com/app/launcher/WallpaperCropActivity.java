package com.app.launcher;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.i.launcher.theme.store.image.WallpaperFiles;
import com.i.launcher.util.BitmapUtils;

/**
 * Sets the image another app hands over (CROP_AND_SET_WALLPAPER) as the wallpaper, cropped to
 * twice the screen's width so it scrolls with the home pages.
 */
public class WallpaperCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_crop);
        Uri uri = getIntent().getData();
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(WallpaperFiles.decodeUri(this, uri));
        findViewById(R.id.set_wallpaper_button).setOnClickListener(new CropImageClickListener(this, uri));
    }

    /**
     * Crops and sets the image off the UI thread, then runs onCropped (if any) and finishes: at the
     * size the intent asks for (outputX, outputY), else twice the screen's width; a failed crop
     * leaves the default size.
     */
    void cropImageAndSetWallpaper(final Uri uri, final Runnable onCropped) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int outputX = getIntent().getIntExtra("outputX", 0);
        int outputY = getIntent().getIntExtra("outputY", 0);
        final boolean asked = outputX > 0 && outputY > 0;
        final Point size = asked ? new Point(outputX, outputY) : new Point(metrics.widthPixels * 2, metrics.heightPixels);
        new Thread(new Runnable() {
            public void run() {
                Runnable done = asked ? new CropSizeRunnable(WallpaperCropActivity.this, size.x, size.y)
                        : new CropToPointRunnable(WallpaperCropActivity.this, size);
                try {
                    WallpaperManager.getInstance(WallpaperCropActivity.this).setBitmap(BitmapUtils.cropCenter(WallpaperFiles.decodeUri(WallpaperCropActivity.this, uri), size.x, size.y));
                    if (onCropped != null) {
                        onCropped.run();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    done = new CropDefaultRunnable(WallpaperCropActivity.this);
                }
                runOnUiThread(done);
            }
        }).start();
    }

    /** Suggests this wallpaper size to the system; 0 x 0 asks for the default, twice the screen's width. */
    void updateWallpaperDimensions(int width, int height) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WallpaperManager.getInstance(this).suggestDesiredDimensions(width > 0 ? width : metrics.widthPixels * 2,
                height > 0 ? height : metrics.heightPixels);
    }
}
