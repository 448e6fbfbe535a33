/*
 * Serializable record for one store wallpaper. reset() clears its paths and text and restores the
 * constructor defaults of selected true and state 0.
 */
package com.i.launcher.theme.store.model;

import java.io.Serializable;

public final class WallpaperEntry implements Serializable {
	public String previewPath;
	public boolean selected;
	public int state;
	public String previewFile;
	public String path;
	public String description;

	public final void reset() {
		path = null;
		previewPath = null;
		previewFile = null;
		description = null;
		selected = true;
		state = 0;
	}

	public WallpaperEntry() {
		selected = true;
		state = 0;
	}
}
