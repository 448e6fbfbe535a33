package com.i.launcher.theme.store;

import android.view.View;

/**
 * Applies the wallpaper on the current page of the viewer.
 */
final class SetWallpaperClickListener implements View.OnClickListener {

	ImageTag currentTask;
	final WallpaperViewPagerActivity activity;

	public final void onClick(View view) {
		int current;
		current = activity.viewPager.getCurrentItem();
		// Before the pages are ready, a loaded tag is built from the path list, so the set can go
		// ahead.
		if (!activity.pagesReady) {
			currentTask = new ImageTag(activity, (byte) 0);
			currentTask.loaded = true;
			currentTask.path = (String) activity.wallpaperPaths.get(current);
		} else {
			currentTask = (ImageTag) activity.viewPager.getChildAt(current)
					.getTag();
		}
		// An image still loading is ignored; the work runs on a new thread to keep decoding off
		// the UI thread.
		if (currentTask.loaded) {
			activity.setLoading(true);
			(new Thread(new SetWallpaperRunnable(this))).start();
		}
	}

	SetWallpaperClickListener(WallpaperViewPagerActivity wallpaperviewpageractivity) {
		super();
		this.activity = wallpaperviewpageractivity;
	}
}
