/*
 * Long-press handler for the local grid that offers a one-button delete dialog for every item
 * except the choose cell at id 0.
 */
package com.i.launcher.theme.store;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class LocalItemLongClickListener implements
		AdapterView.OnItemLongClickListener {

	final WallpaperLocalView localView;

	public final boolean onItemLongClick(AdapterView parent, View view,
			int position, long id) {
		if (id != 0L) {
			AlertDialog dialog = new AlertDialog.Builder(localView.activity).create();
			dialog.setTitle("deletewallpaper");
			dialog.setButton("delete", new DeleteConfirmListener(
					this, view, dialog));
			dialog.show();
		}
		// Returns true even for the choose cell, so the long press is consumed there as well.
		return true;
	}

	LocalItemLongClickListener(WallpaperLocalView localView) {
		this.localView = localView;
	}
}
