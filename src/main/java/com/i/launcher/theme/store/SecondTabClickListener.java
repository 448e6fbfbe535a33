/*
 * Click handler that switches the owning tab activity to its second tab, index 1.
 */
package com.i.launcher.theme.store;

import android.view.View;

final class SecondTabClickListener implements View.OnClickListener {

	final WallpaperTabActivity activity;

	public final void onClick(View view) {
		activity.selectTab(1);

	}

	SecondTabClickListener(WallpaperTabActivity activity) {
		super();
		this.activity = activity;
	}
}
