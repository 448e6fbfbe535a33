/*
 * Click handler that switches ThemeTabActivity to tab 0, the counterpart of
 * ShowWallpaperTabListener.
 */
package com.i.launcher.theme.store;

import android.view.View;

final class ShowThemeTabListener implements View.OnClickListener
{
    final ThemeTabActivity activity;

	ShowThemeTabListener(final ThemeTabActivity activity) {
		this.activity = activity;
	}
    public final void onClick(final View view) {
    	activity.showTab(0);
    }
}
