package com.app.launcher;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.i.launcher.theme.store.image.WallpaperFiles;
import com.i.launcher.util.BitmapUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;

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
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(decode(uri));
        findViewById(R.id.set_wallpaper_button).setOnClickListener(new CropImageClickListener(this, uri));
    }

    /**
     * Crops and sets the image off the UI thread, then runs onCropped (if any) and finishes: at the
     * size the intent asks for (outputX, outputY), else twice the screen's width; a failed crop
     * leaves the default size.
     */
    void cropImageAndSetWallpaper(final Uri uri, final Runnable onCropped) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        final int outputX = getIntent().getIntExtra("outputX", 0);
        final int outputY = getIntent().getIntExtra("outputY", 0);
        final Point size = outputX > 0 && outputY > 0 ? new Point(outputX, outputY) : new Point(metrics.widthPixels * 2, metrics.heightPixels);
        new Thread(new Runnable() {
            public void run() {
                Runnable done = outputX > 0 && outputY > 0 ? new CropSizeRunnable(WallpaperCropActivity.this, outputX, outputY)
                        : new CropToPointRunnable(WallpaperCropActivity.this, size);
                try {
                    WallpaperManager.getInstance(WallpaperCropActivity.this).setBitmap(BitmapUtils.cropCenter(decode(uri), size.x, size.y));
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

    private Bitmap decode(Uri uri) {
        Pair<InputStream, HttpURLConnection> stream = WallpaperFiles.openStream(this, uri);
        Bitmap bitmap = BitmapFactory.decodeStream(stream.first);
        try {
            stream.first.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /** Suggests this wallpaper size to the system; 0 x 0 asks for the default, twice the screen's width. */
    void updateWallpaperDimensions(int width, int height) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WallpaperManager.getInstance(this).suggestDesiredDimensions(width > 0 ? width : metrics.widthPixels * 2,
                height > 0 ? height : metrics.heightPixels);
    }
}
