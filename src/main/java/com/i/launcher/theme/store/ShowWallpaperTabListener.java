/*
 * Click handler that switches ThemeTabActivity to tab 1, the counterpart of ShowThemeTabListener's
 * tab 0.
 */
package com.i.launcher.theme.store;

import android.view.View;

final class ShowWallpaperTabListener implements View.OnClickListener
{
    final ThemeTabActivity activity;

	ShowWallpaperTabListener(final ThemeTabActivity activity) {
		this.activity = activity;
	}
    public final void onClick(final View view) {
    	this.activity.showTab(1);
    }
}
