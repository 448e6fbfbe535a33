/*
 * Background job started by CropClickListener. It takes the cropped bitmap, suggests wallpaper
 * dimensions from the chosen crop type, scales and sets the bitmap as the wallpaper, reports the
 * source, then finishes the activity. On failure it returns to the UI thread only to hide the
 * waiting indicator.
 */
package com.i.launcher.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.app.launcher.R;
import com.i.launcher.theme.store.config.DisplayConfig;
import com.i.launcher.util.EventLogger;

import java.io.IOException;

final class CropWallpaperTask implements Runnable {
	final CropClickListener host;

	CropWallpaperTask(final CropClickListener host) {
		this.host = host;
	}

	/**
	 * Crops, sets the wallpaper and finishes with an order=finish result. An IOException (also an
	 * image that can't be read) skips the result and finish, hides the spinner and still logs the event.
	 */
	public final void run() {
		try {
			final Bitmap sourceBitmap = host.activity.cropView.getCroppedBitmap();
			// Uses the same sizes as CropTypeChangeListener: screen size for static, twice the
			// width for scroll. Any other checked id suggests no dimensions.
			switch (host.activity.cropTypeGroup.getCheckedRadioButtonId()) {
				case R.id.static_type:
					host.activity.wallpaperManager.suggestDesiredDimensions(DisplayConfig.screenWidth, DisplayConfig.screenHeight);
					break;
				case R.id.scroll_type:
					host.activity.wallpaperManager.suggestDesiredDimensions(DisplayConfig.screenWidth * 2, DisplayConfig.screenHeight);
					break;
			}
			final Bitmap scaledBitmap = WallpaperCropperActivity.scaleBitmap(sourceBitmap);
			host.activity.wallpaperManager.setBitmap(scaledBitmap);
			WallpaperCropperActivity.onWallpaperApplied(host.activity, host.activity.wallpaperSource);
			final Intent intent = new Intent();
			intent.putExtra("order", "finish");
			host.activity.setResult(Activity.RESULT_OK, intent);
			host.activity.finish();
		} catch (IOException e) {
			e.printStackTrace();
			// Views may only be changed on the UI thread, and this code runs on the worker thread.
			host.activity.runOnUiThread(new Runnable() {
				public void run() {
					host.activity.findViewById(R.id.watting).setVisibility(View.GONE);
				}
			});
		}
		EventLogger.log("KKPlay", "cropWallpaper");
	}
}
