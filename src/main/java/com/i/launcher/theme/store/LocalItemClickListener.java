/*
 * Item-click handler for the local wallpaper grid. The first cell starts wallpaper picking, and
 * any other cell opens the full-screen viewer for that wallpaper.
 */
package com.i.launcher.theme.store;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class LocalItemClickListener implements AdapterView.OnItemClickListener {

	final WallpaperLocalView localView;

	public final void onItemClick(AdapterView parent, View view, int pos,
			long id) {
		Intent intent;
		// item 0 is the entry for picking a new wallpaper
		if (id == 0L) {
			WallpaperLocalView.pickWallpaper(this.localView);

		} else {
			intent = new Intent(localView.activity, WallpaperViewPagerActivity.class);
			// The view tag is the base file name that LocalWallpaperAdapter set.
			intent.putExtra("fileName", (String) view.getTag());
			// Started for a result, so the caller receives the viewer's "finish" order after a
			// wallpaper is set.
			localView.activity.startActivityForResult(intent, WallpaperTabActivity.REQUEST_VIEW);


		}
	}

	LocalItemClickListener(WallpaperLocalView localView) {
		this.localView = localView;

	}
}
