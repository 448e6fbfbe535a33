/*
 * Click handler that finishes the wallpaper viewer activity it was built with, closing that screen
 * when the bound view is tapped.
 */
package com.i.launcher.theme.store;

import android.view.View;

final class CloseActivityClickListener implements View.OnClickListener {

	final WallpaperViewPagerActivity activity;

	public final void onClick(View view) {
		this.activity.finish();
	}

	CloseActivityClickListener(WallpaperViewPagerActivity activity) {
		super();
		this.activity = activity;
	}
}
