package com.i.launcher.theme.store.model;

/**
 * Data for a wallpaper listing; new instances start unchecked with a count of zero.
 */
public final class WallpaperInfo {
	public int count;
	public boolean checked;
	public String thumbUrl;
	public String largeUrl;
	public String name;
	public String path;
	public int order;

	public WallpaperInfo() {
		checked = false;
		count = 0;
	}
}
