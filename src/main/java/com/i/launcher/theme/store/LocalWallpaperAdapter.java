/*
 * Grid adapter for wallpapers stored on the device, loaded through Picasso. Position 0 is a fixed
 * choose cell, and positions 1 to n show the owner's thumbnail paths. Each thumbnail cell is
 * tagged with its file name minus ".png", and the click and delete listeners read that tag back.
 */
package com.i.launcher.theme.store;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.app.launcher.R;
import com.i.launcher.theme.store.config.DisplayConfig;

import java.io.File;

final class LocalWallpaperAdapter extends BaseAdapter {

	final WallpaperLocalView owner;
	/**
	 * Two columns across the screen after 30dp of total spacing. For example, 1080px wide at
	 * density 3 gives (1080 - 90) / 2 = 495px.
	 */
	int thumbWidth = (int) ((DisplayConfig.screenWidth - 30.0f
			* DisplayConfig.density) / 2.0f);

	/**
	 * Height is 80% of the width, so 495 gives 396.
	 */
	int thumbHeight = (int) (thumbWidth * 0.8f);

	// one extra item at position 0 for choosing a wallpaper
	public final int getCount() {
		return owner.wallpapers.size() + 1;
	}

	public final Object getItem(int i) {
		// getItem and getItemId both return the position, so the listeners' id 0 is the choose
		// cell.
		return Integer.valueOf(i);
	}

	public final long getItemId(int i) {
		return i;
	}

	public final View getView(int pos, View view, ViewGroup parent) {
		// The choose cell has no wallpaperitem; a recycled view of the other layout is not reused.
		if (view == null || (pos == 0) != (view.findViewById(R.id.wallpaperitem) == null)) {
			if (pos == 0) {
				view = LayoutInflater.from(owner.activity).inflate(
						R.layout.play_wallpaper_choose_item, parent,
						false);

			} else {
				view = LayoutInflater.from(owner.activity).inflate(
						R.layout.play_wallpaper_item,

						parent, false);
			}
			// Only freshly inflated cells get their height set; reused cells already carry it.
			view.getLayoutParams().height = thumbHeight;

		}
		if (pos != 0) {
			ImageView imageview = (ImageView) view
					.findViewById(R.id.wallpaperitem);

			if (imageview != null) {
				// pos - 1 skips the choose cell, so pos 1 loads wallpapers[0].
				Picasso.with(owner.activity)
						.load(Uri.fromFile(new File((String) this.owner.wallpapers.get(pos -1))))
						.resize(thumbWidth, thumbHeight).centerCrop()

						.placeholder(this.owner.placeholder).into(imageview);
				// For example, /dir/abc.png becomes the tag "abc".
				view.setTag(new File((String) this.owner.wallpapers.get(pos - 1)).getName().replace(".png", ""));

							}
		}
		return view;
	}

	private LocalWallpaperAdapter(WallpaperLocalView owner) {
		super();
		this.owner = owner;
	}

	/**
	 * The byte argument is ignored and the call only delegates to the private constructor.
	 */
	LocalWallpaperAdapter(WallpaperLocalView owner, byte accessFlag) {
		this(owner);
	}
}
