package com.app.launcher;

import android.app.Activity;

/**
 * Applies an explicit width and height as the wallpaper size, then finishes the activity with
 * RESULT_OK.
 */
final class CropSizeRunnable implements Runnable {
    final WallpaperCropActivity activity;
    private final int width;
    private final int height;
    private final boolean finishWhenDone = true;

    CropSizeRunnable(WallpaperCropActivity wallpaperCropActivity, int width, int height) {
        this.activity = wallpaperCropActivity;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        this.activity.updateWallpaperDimensions(this.width, this.height);
        if (this.finishWhenDone) {
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
        }
    }
}
