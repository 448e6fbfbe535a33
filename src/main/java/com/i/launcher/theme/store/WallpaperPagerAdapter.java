/*
 * Pager adapter for the wallpaper viewer that creates a zoomable PhotoView for each page, tagged
 * with an ImageTag. In single mode there is one page showing the activity's wallpaper entry,
 * loaded from its cache file when present or else from its URI. Otherwise each page shows one
 * local file from wallpaperPaths. When totalMemory is below 1000000, bitmaps are decoded directly
 * instead of through Picasso.
 */
package com.i.launcher.theme.store;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.app.launcher.R;
import com.i.launcher.theme.store.config.DisplayConfig;
import com.i.launcher.theme.store.image.WallpaperFiles;
import com.i.photoview.PhotoView;

import java.io.File;

final class WallpaperPagerAdapter extends PagerAdapter {
	final WallpaperViewPagerActivity activity;

	WallpaperPagerAdapter(final WallpaperViewPagerActivity activity) {
		this.activity = activity;
	}

	public final int getCount() {
		if (activity.isSingle) {
			return 1;
		}

		return activity.wallpaperPaths == null ? 0 : activity.wallpaperPaths.size();
	}

	/**
	 * Returning POSITION_NONE makes the pager destroy and recreate every page on
	 * notifyDataSetChanged instead of keeping existing ones.
	 */
	public final int getItemPosition(final Object object) {
		return POSITION_NONE;
	}

	public final void destroyItem(final ViewGroup container, final int position, final Object object) {
		container.removeView((View) object);
	}

	/**
	 * Each page's key object is the PhotoView itself, as returned by instantiateItem.
	 */
	public final boolean isViewFromObject(final View view, final Object object) {
		return view == object;
	}

	public final Object instantiateItem(final ViewGroup container, final int position) {
		final PhotoView photoView = new PhotoView(container.getContext());
		final ImageTag tag = new ImageTag(activity, (byte) 0);
		photoView.setTag(tag);
		if (activity.isSingle) {
			// Single mode reads the activity's wallpaper entry instead of the path list, so position is
			// ignored here.
			final Uri uri = Uri.parse(activity.wallpaper.path);
			final String cachePath = WallpaperFiles.getCachePath(uri);
			// On devices below this memory figure the image is decoded directly and loaded by a
			// task, skipping the Picasso request path.
			if (DisplayConfig.totalMemory < 1000000) {
				// The preview file is shown at once; WallpaperLoadTask then loads the cache path
				// into the same view.
				photoView.setImageBitmap(BitmapFactory.decodeFile(activity.wallpaper.previewFile));
				final WallpaperLoadTask task = new WallpaperLoadTask(activity, (byte) 0);
				task.setPhotoView(photoView);
				task.execute(new String[]{cachePath});
			} else {
				final File file = new File(cachePath);
				final boolean exist = file.exists();
				final Uri downloadPath;
				// A cached file is read from disk. Otherwise the remote URI is requested, and
				// ImageLoadCallback, given exist=false, saves the image to cachePath after it
				// loads.
				if (exist) {
					downloadPath = Uri.fromFile(file);
				} else {
					downloadPath = uri;
				}

				// tag.path holds the cache file path even when the image comes from the network.
				tag.path = cachePath;
				final Drawable placeholder = BitmapDrawable.createFromPath(activity.wallpaper.previewFile);
				if (activity.wallpaper.description != null) {
					((TextView) activity.findViewById(R.id.description)).setText(activity.wallpaper.description);
				}
				final RequestCreator builder = Picasso.with(container.getContext()).load(downloadPath);
				// createFromPath returns null when the preview file is missing or cannot be
				// decoded, so no placeholder is shown.
				if (placeholder == null) {
					builder.noPlaceholder();
				} else {
					builder.placeholder(placeholder);
				}
				builder.into(photoView, new ImageLoadCallback(this, exist, builder, cachePath, tag));
			}
		} else {
			tag.path = (String) activity.wallpaperPaths.get(position);
			// Pages showing local files count as loaded at once.
			tag.loaded = true;
			if (DisplayConfig.totalMemory < 1000000) {
				final BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(tag.path, options);
				final int outWidth = options.outWidth;
				final int outHeight = options.outHeight;
				// Downsample images larger than the screen
				if (outWidth <= DisplayConfig.screenWidth && outHeight <= DisplayConfig.screenHeight) {
					options.inSampleSize = 1;
				} else {
					// Integer ratios: 2160x3840 on a 1080x1920 screen gives max(2,2)=2. 1500x1000
					// on the same screen gives max(1,0)=1, so it is not reduced.
					options.inSampleSize = Math.max(outWidth / DisplayConfig.screenWidth, outHeight / DisplayConfig.screenHeight);
				}
				options.inJustDecodeBounds = false;
				photoView.setImageBitmap(BitmapFactory.decodeFile(tag.path, options));
			} else {
				Picasso.with(container.getContext()).load(Uri.fromFile(new File(tag.path))).noPlaceholder().into(photoView);
			}
		}
		// Each page fills the container in both directions.
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return photoView;
	}
}
