package com.i.launcher.theme.store;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.i.launcher.theme.store.config.DisplayConfig;
import com.i.launcher.theme.store.image.WallpaperFiles;
import com.i.launcher.util.BitmapUtils;
import com.i.photoview.PhotoView;

import java.io.File;

/**
 * For low-memory devices: downloads the viewer's wallpaper into the cache path it is given when
 * missing, and shows it decoded at about the screen size.
 */
final class WallpaperLoadTask extends AsyncTask<String, Void, Bitmap> {
    private final WallpaperViewPagerActivity activity;
    private PhotoView photoView;
    private String path;

    WallpaperLoadTask(WallpaperViewPagerActivity activity, byte accessFlag) {
        this.activity = activity;
    }

    void setPhotoView(PhotoView photoView) {
        this.photoView = photoView;
    }

    @Override
    protected Bitmap doInBackground(String... paths) {
        path = paths[0];
        // The download runs only when the cache file is missing. It is written as Cache/ plus the
        // same file name, so the given path must name that file for later loads to skip it.
        if (!new File(path).exists()) {
            WallpaperFiles.ensureDirs();
            WallpaperFiles.copyToFile(activity, Uri.parse(activity.wallpaper.path), "Cache/" + new File(path).getName());
        }
        // The image is decoded sampled to about the screen size, so a large original is never held
        // whole.
        return BitmapUtils.decodeSampledFile(path, DisplayConfig.screenWidth, DisplayConfig.screenHeight);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            photoView.setImageBitmap(bitmap);
        }
        // The tag is updated even on failure, with loaded false. The spinner is hidden either way.
        // photoView must be set before execute.
        ImageTag tag = (ImageTag) photoView.getTag();
        tag.path = path;
        tag.loaded = bitmap != null;
        activity.setLoading(false);
    }
}
