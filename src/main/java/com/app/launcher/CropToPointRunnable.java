package com.app.launcher;

import android.app.Activity;
import android.graphics.Point;

/**
 * Applies the wallpaper size given by a Point, then closes the activity with RESULT_OK
 * because finishWhenDone is always true.
 */
final class CropToPointRunnable implements Runnable {
    final WallpaperCropActivity activity;
    private final Point size;
    private final boolean finishWhenDone = true;

    CropToPointRunnable(WallpaperCropActivity wallpaperCropActivity, Point point) {
        this.activity = wallpaperCropActivity;
        this.size = point;
    }

    @Override
    public final void run() {
        this.activity.updateWallpaperDimensions(this.size.x, this.size.y);
        if (this.finishWhenDone) {
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
        }
    }
}
