/*
 * On click, hands the stored Uri to the activity's cropImageAndSetWallpaper with null as the
 * second argument; the clicked view is not used.
 */
package com.app.launcher;

import android.net.Uri;
import android.view.View;

final class CropImageClickListener implements View.OnClickListener {
    final WallpaperCropActivity activity;
    private final Uri uri;

    CropImageClickListener(WallpaperCropActivity wallpaperCropActivity, Uri uri) {
        this.activity = wallpaperCropActivity;
        this.uri = uri;
    }

    @Override
    public final void onClick(View view) {
        this.activity.cropImageAndSetWallpaper(this.uri, null);
    }
}
