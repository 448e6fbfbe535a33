package com.i.launcher.theme.store;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.i.launcher.theme.store.image.WallpaperFiles;
import com.squareup.picasso.RequestCreator;

/**
 * Keeps a downloaded wallpaper in the cache path it is given, then marks its page loaded.
 */
final class WallpaperSaveTask extends AsyncTask<String, Void, Boolean> {
    private final WallpaperViewPagerActivity activity;
    private RequestCreator request;
    private ImageTag tag;

    WallpaperSaveTask(WallpaperViewPagerActivity activity, byte accessFlag) {
        this.activity = activity;
    }

    void setRequest(RequestCreator request) {
        this.request = request;
    }

    void setImageTag(ImageTag tag) {
        this.tag = tag;
    }

    @Override
    protected Boolean doInBackground(String... paths) {
        try {
            // Picasso's get() loads synchronously, which is why it runs here off the main thread.
            Bitmap bitmap = request.get();
            WallpaperFiles.ensureDirs();
            WallpaperFiles.saveBitmap(bitmap, paths[0]);
            return bitmap != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        // setImageTag and setRequest must be called before execute.
        tag.loaded = saved;
        activity.setLoading(false);
    }
}
