package com.i.wallpaper;

import android.service.wallpaper.WallpaperService;

/**
 * Supplies no wallpaper engine; onCreateEngine always returns null.
 */
public class TransparentWallpaperService extends WallpaperService{

	@Override
	public Engine onCreateEngine() {
		
		return null;
	}
}
