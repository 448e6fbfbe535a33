/*
 * Click handler that only finishes the wallpaper cropper activity, setting no result of its own.
 */
package com.i.launcher.theme.store;

import android.view.View;

final class CancelCropListener implements View.OnClickListener
{
    final WallpaperCropperActivity activity;

	CancelCropListener(final WallpaperCropperActivity activity) {
		this.activity = activity;
	}
    public final void onClick(final View view) {
        activity.finish();
    }
}
