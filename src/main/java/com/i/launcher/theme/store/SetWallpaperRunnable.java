/*
 * Background job that decodes the chosen image, sets it as the system wallpaper and finishes the
 * viewer with a "finish" order as its result. When total memory is below 1000000 the image is
 * downsampled toward screen size; otherwise it is decoded in full and center-cropped. If setting
 * fails, the viewer stays open and its spinner is hidden on the UI thread.
 */
package com.i.launcher.theme.store;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.i.launcher.theme.store.config.DisplayConfig;
import com.i.launcher.theme.store.image.WallpaperFiles;
import com.i.launcher.util.EventLogger;

import java.io.File;
import java.io.IOException;

final class SetWallpaperRunnable implements Runnable {

	final SetWallpaperClickListener owner;

	@SuppressWarnings("deprecation")
	public final void run() {

		BitmapFactory.Options options;
		Bitmap bitmap;

		// on low-memory devices decode downsampled to the screen size
		if (DisplayConfig.totalMemory < 1000000L) {
			options = new BitmapFactory.Options();
			// The first pass reads only the dimensions, without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(owner.currentTag.path, options);
			int width = options.outWidth;
			int height = options.outHeight;
			options.inSampleSize = 1;
			if (width > DisplayConfig.screenWidth
					|| height > DisplayConfig.screenHeight) {
				// The sample size is the larger integer overshoot ratio. For example, 4000x3000 on
				// a 1080x1920 screen gives max(3, 1) = 3, and the decoder uses a power of two at
				// or below it.
				options.inSampleSize = Math.max(width
						/ DisplayConfig.screenWidth, height
						/ DisplayConfig.screenHeight);
			}
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(owner.currentTag.path, options);
		} else {
			bitmap = BitmapFactory.decodeFile(owner.currentTag.path);
			bitmap = WallpaperFiles.cropCenter(bitmap);
		}
		WallpaperManager wallpaperManager = WallpaperManager
				.getInstance(owner.activity);
		// Hints a target width of two screens and the screen's height.
		wallpaperManager.suggestDesiredDimensions(
				DisplayConfig.screenWidth * 2,
				DisplayConfig.screenHeight);
		try {

			wallpaperManager.setBitmap(WallpaperCropperActivity.scaleBitmap(bitmap));
			WallpaperCropperActivity.onWallpaperApplied(owner.activity, Uri.fromFile(new File(
					owner.currentTag.path)));
		} catch (IOException e) {

			// When setting fails, the viewer stays open without a result and its spinner goes.
			e.printStackTrace();
			// UI changes must run on the main thread, so the spinner is hidden through
			// runOnUiThread.
			owner.activity.runOnUiThread(new Runnable() {
				public void run() {
					owner.activity.setLoading(false);
				}
			});
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("order", "finish");
		// The "finish" order goes to the caller.
		owner.activity.setResult(Activity.RESULT_OK, intent);
		owner.activity.finish();
		// Logged only after a successful set, because the failure path returns earlier.
		EventLogger.logEvent("KKPlay", "setWallpaper");

	}

	SetWallpaperRunnable(SetWallpaperClickListener owner) {
		this.owner = owner;
	}
}
