/*
 * Deferred wallpaper-size step for the crop activity: the activity captured at construction is
 * acted on only when run is called, and the size update always comes before the finish.
 */
package com.app.launcher;

import android.app.Activity;

/**
 * Resets the wallpaper size by passing 0,0 to updateWallpaperDimensions, then finishes with
 * RESULT_OK.
 */
final class CropDefaultRunnable implements Runnable {
    final WallpaperCropActivity activity;
    /**
     * Constant true, so every call to run sets the result and finishes the activity.
     */
    private final boolean finishWhenDone = true;

    CropDefaultRunnable(WallpaperCropActivity wallpaperCropActivity) {
        this.activity = wallpaperCropActivity;
    }

    @Override
    public final void run() {
        this.activity.updateWallpaperDimensions(0, 0);
        if (this.finishWhenDone) {
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
        }
    }
}
