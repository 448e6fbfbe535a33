package com.app.launcher;

/**
 * Resets the wallpaper size by passing 0,0 to updateWallpaperDimensions, then finishes with
 * RESULT_OK (-1).
 */
final class CropDefaultRunnable implements Runnable {
    final WallpaperCropActivity activity;
    private final boolean finishWhenDone = true;

    CropDefaultRunnable(WallpaperCropActivity wallpaperCropActivity) {
        this.activity = wallpaperCropActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.updateWallpaperDimensions(0, 0);
        if (this.finishWhenDone) {
            this.activity.setResult(-1);
            this.activity.finish();
        }
    }
}
