/*
 * Tag set on each pager PhotoView, holding its image path and whether that image has loaded. The
 * byte argument of the second constructor is ignored.
 */
package com.i.launcher.theme.store;

final class ImageTag {
	final WallpaperViewPagerActivity activity;
	public String path;
	public boolean loaded;

	private ImageTag(final WallpaperViewPagerActivity activity) {
		this.activity = activity;
		path = null;
		loaded = false;
	}

	ImageTag(final WallpaperViewPagerActivity activity, final byte accessFlag) {
		this(activity);
	}
}
