/*
 * Click handler that switches the owning tab activity to its first tab, index 0.
 */
package com.i.launcher.theme.store;

import android.view.View;

final class FirstTabClickListener implements View.OnClickListener {

	final WallpaperTabActivity activity;

	public final void onClick(View view) {
		activity.selectTab(0);

	}

	FirstTabClickListener(WallpaperTabActivity activity) {
		super();
		this.activity = activity;
	}
}
