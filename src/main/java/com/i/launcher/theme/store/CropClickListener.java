/*
 * Shows the waiting indicator, then runs CropWallpaperTask on a new thread, so cropping and
 * setting the wallpaper happen off the UI thread.
 */
package com.i.launcher.theme.store;

import android.view.View;

import com.app.launcher.R;

final class CropClickListener implements View.OnClickListener {
	final WallpaperCropperActivity activity;

	CropClickListener(final WallpaperCropperActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final View view) {
		activity.findViewById(R.id.watting).setVisibility(View.VISIBLE);
		new Thread(new CropWallpaperTask(this)).start();
	}
}
