/*
 * Positive-button handler for the delete dialog. It deletes the long-pressed wallpaper and its
 * thumbnail, reloads the local thumbnail list from disk, refreshes the grid and then closes the
 * dialog.
 */
package com.i.launcher.theme.store;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.i.launcher.theme.store.image.WallpaperFiles;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final LocalItemLongClickListener parent;
	private final View anchorView;
	private final AlertDialog dialog;

	DeleteConfirmListener(
			LocalItemLongClickListener parent, View view,
			AlertDialog dialog) {
		this.parent = parent;
		anchorView = view;
		this.dialog = dialog;
	}

	public final void onClick(DialogInterface dialogInterface, int which) {
		// The tag is the thumbnail name without ".png", as set by LocalWallpaperAdapter. For
		// example, "abc" leads to deleting abc.jpg and abc.png.
		String fileName = anchorView.getTag().toString();
		WallpaperFiles.deleteWallpaper(fileName + ".jpg");
		WallpaperFiles.deleteThumb(fileName + ".png");
		// The list is re-read from disk rather than edited in place, so the grid shows whatever
		// thumbnails remain.
		parent.localView.wallpapers =WallpaperFiles.listThumbs();
		parent.localView.adapter.notifyDataSetChanged();
		dialog.cancel();
	}
}
