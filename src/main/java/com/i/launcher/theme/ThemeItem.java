/*
 * Holds one chooser row's icon, label and package name; the package name is package-private so
 * containsPackage can compare it, and clearIcon lets the adapter drop a recycled bitmap.
 */
package com.i.launcher.theme;

import android.graphics.drawable.Drawable;

public final class ThemeItem {
	final IconThemeChooser chooser;
	
	private Drawable icon;
	private String label;
	String packageName;

	public ThemeItem(IconThemeChooser chooser, Drawable icon, String label,
			String packageName) {
		this.chooser = chooser;

		this.icon = icon;
		this.label = label;
		this.packageName = packageName;
	}

	public final Drawable getIcon() {
		return icon;
	}

	public final void clearIcon() {
		this.icon = null;
	}

	public final String getLabel() {
		return label;
	}

	public final String getPackageName() {
		return packageName;
	}

}
