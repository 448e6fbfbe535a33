package com.i.launcher.theme.store;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.app.launcher.R;
import com.i.launcher.theme.store.config.DisplayConfig;
import com.i.launcher.theme.store.image.WallpaperFiles;
import com.i.launcher.util.PreviewFileUtils;

/**
 * Crops the image in the intent's data to the screen (fixed) or twice its width (scrolling) and
 * sets it as the wallpaper.
 */
public class WallpaperCropperActivity extends Activity {
    WallpaperCropView cropView;
    Bitmap image;
    RadioGroup cropTypeGroup;
    WallpaperManager wallpaperManager;
    Uri wallpaperSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static sizes are filled before anything reads them, including scaleBitmap.
        DisplayConfig.init(this);
        setContentView(R.layout.store_wallpaper_cropper);
        wallpaperManager = WallpaperManager.getInstance(this);
        wallpaperSource = getIntent().getData();
        // This can be null. Cropping then throws in getCroppedBitmap.
        image = WallpaperFiles.decodeUri(this, wallpaperSource);
        cropView = (WallpaperCropView) findViewById(R.id.crop_view);
        cropView.setImage(image);
        cropTypeGroup = (RadioGroup) findViewById(R.id.crop_type);
        // The listener is set before check, so the initial scrolling type reaches it.
        cropTypeGroup.setOnCheckedChangeListener(new CropTypeChangeListener(this));
        cropTypeGroup.check(R.id.scroll_type);
        findViewById(R.id.crop_button).setOnClickListener(new CropClickListener(this));
        findViewById(R.id.reset_button).setOnClickListener(new ConfirmCropListener(this));
        findViewById(R.id.cancel_button).setOnClickListener(new CancelCropListener(this));
    }

    /** Scales a bitmap taller than the screen down to the screen's height. */
    static Bitmap scaleBitmap(Bitmap bitmap) {
        if (bitmap.getHeight() <= DisplayConfig.screenHeight) {
            return bitmap;
        }
        // The product is computed in long before dividing. For example, a 3000x4000 image on a
        // 1920-pixel-high screen becomes 1440x1920.
        int width = (int) ((long) bitmap.getWidth() * DisplayConfig.screenHeight / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, width, DisplayConfig.screenHeight, true);
    }

    /**
     * Keeps a copy of the wallpaper just set, with its thumbnail, among the device's wallpapers,
     * named after the source's file name; one kept already stays as it is.
     */
    static void onWallpaperApplied(Context context, Uri source) {
        String name = source.getLastPathSegment();
        // Only the last extension is stripped, and only when the dot is not the first character.
        // For example, "a.b.jpg" becomes "a.b", while ".bg" stays as it is.
        name = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
        WallpaperFiles.ensureDirs();
        WallpaperFiles.copyToFile(context, source, name + ".jpg");
        Bitmap thumb = WallpaperFiles.decodeSampled(PreviewFileUtils.getRootDir() + "/wallpaper/" + name + ".jpg");
        // No thumbnail is saved when that file cannot be decoded.
        if (thumb != null) {
            WallpaperFiles.saveThumb(thumb, name + ".png");
        }
    }
}
