package com.i.launcher.theme.store.model;

/**
 * A theme in the store's list of installed themes; new instances start unchecked with a count
 * of zero.
 */
public final class ThemeEntry {
	public int count;
	public boolean checked;
	public String thumbUrl;
	public String previewFile;
	public String packageName;
	public String title;
	public int order;

	/**
	 * Sets the start values explicitly; Java would give a new field the same false and zero
	 * anyway.
	 */
	public ThemeEntry() {
		checked = false;
		count = 0;
	}
}
