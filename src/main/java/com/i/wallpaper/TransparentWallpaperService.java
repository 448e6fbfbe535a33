/*
 * Provides a live wallpaper whose engine wipes its surface to fully transparent pixels whenever
 * the surface changes, and draws nothing else.
 */
package com.i.wallpaper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * Supplies an engine that clears its surface, so the wallpaper is transparent.
 */
public class TransparentWallpaperService extends WallpaperService{

	@Override
	public Engine onCreateEngine() {
		
		return new TransparentEngine();
	}

	class TransparentEngine extends Engine {

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			// lockCanvas can return null when the surface is not ready, and then this change is
			// skipped.
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}
}
