/*
 * Callback for a chosen theme; the chooser passes a ThemeItem typed as Object.
 */
package com.i.launcher.theme;

public interface ThemeSelectionListener {

	void onThemeSelected(Object themeItem);
}
