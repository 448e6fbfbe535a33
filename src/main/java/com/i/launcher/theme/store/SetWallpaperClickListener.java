/*
 * Apply-button handler for the wallpaper viewer. It takes the current page's image tag and, if
 * that image is loaded, shows the spinner and sets the wallpaper on a new background thread.
 */
package com.i.launcher.theme.store;

import android.view.View;

final class SetWallpaperClickListener implements View.OnClickListener {

	/**
	 * Read by SetWallpaperRunnable for the image path; reassigned on every click.
	 */
	ImageTag currentTag;
	final WallpaperViewPagerActivity activity;

	public final void onClick(View view) {
		int current = activity.viewPager.getCurrentItem();
		// Before the pages are ready, a tag is built from the path list and marked loaded, so
		// setting can proceed at once.
		if (!activity.pagesReady) {
			currentTag = new ImageTag(activity, (byte) 0);
			currentTag.loaded = true;
			currentTag.path = (String) activity.wallpaperPaths.get(current);
		} else {
			currentTag = (ImageTag) activity.viewPager.getChildAt(current)
					.getTag();
		}
		if (currentTag.loaded) {
			activity.setLoading(true);
			(new Thread(new SetWallpaperRunnable(this))).start();
		}
	}

	SetWallpaperClickListener(WallpaperViewPagerActivity activity) {
		super();
		this.activity = activity;
	}
}
