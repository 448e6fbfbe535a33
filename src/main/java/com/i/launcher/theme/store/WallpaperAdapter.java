/*
 * Grid adapter for store wallpapers, given as a list of WallpaperEntry items. Each cell's preview
 * comes from a cache keyed by previewPath, else from decoding a local previewFile, else from a
 * ThumbnailLoadTask download. The download task is stored as the ImageView's tag so that a reused
 * cell can cancel it. Failures fall back to the placeholder icon. release() empties the items and
 * drops the inflater.
 */
package com.i.launcher.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.launcher.R;
import com.i.launcher.theme.store.config.DisplayConfig;
import com.i.launcher.theme.store.image.WallpaperFiles;
import com.i.launcher.theme.store.model.WallpaperEntry;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class WallpaperAdapter extends BaseAdapter {
	public static final String[] previewNames = { "theme_preview1",
			"theme_preview", "preview", "preview1", "themepreview" };
	/**
	 * Same two-column sizing as the local grid: (screen width - 30dp) / 2.
	 */
	private int itemWidth = (int) ((DisplayConfig.screenWidth - 30.0f
			* DisplayConfig.density) / 2.0f);

	private int itemHeight = (int) (itemWidth * 0.8f);
	Context context;
	/**
	 * Entries are added only in decodeBitmap, so only locally decoded previews are ever cache
	 * hits; downloaded ones are not stored.
	 */
	private HashMap bitmapCache;

	public WallpaperAdapter(Context context, List contents) {
		this.context = context;
		bitmapCache = new HashMap();
		// The list is kept by reference, so release() also empties the caller's list.
		this.items = contents;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// After release() the items are null, so the count is 0.
		return this.items != null ? this.items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {
		if (view == null) {
			view = inflater.inflate(R.layout.play_wallpaper_item, group, false);
			view.getLayoutParams().height = itemHeight;
		}
		WallpaperEntry entry = (WallpaperEntry) this.items
				.get(position);
		ImageView previewImageView = (ImageView) view

		.findViewById(R.id.wallpaperitem);
		try {

			Bitmap cachedBitmap = (Bitmap) bitmapCache
					.get(entry.previewPath);
			if (cachedBitmap == null) {

				// cancel a download still bound to this recycled view
				ThumbnailLoadTask previousLoadTask = (ThumbnailLoadTask) previewImageView
						.getTag();
				if (previousLoadTask != null) {
					previousLoadTask.cancel(true);
					// Detaching the target also stops a task that has already downloaded from
					// drawing into this reused view.
					previousLoadTask.setTarget(null);
					// The placeholder replaces the previous cell's image until this entry's
					// preview arrives.
					previewImageView
							.setImageResource(R.drawable.ic_images);

				}
				// A file named by previewFile is decoded locally in preference to downloading the
				// preview.
				if (WallpaperFiles.fileExists(entry.previewFile)) {

					try {
						Bitmap bitmap = decodeBitmap(position,
								entry.previewFile);
						if (bitmap == null) {
							previewImageView
									.setImageResource(R.drawable.ic_images);

						} else {
							previewImageView.setImageBitmap(bitmap);
						}
					} catch (OutOfMemoryError e) {
						System.gc();
						previewImageView
								.setBackgroundResource(R.drawable.ic_images);

					}
				} else if (entry.previewPath != null) {
					previewImageView
							.setImageResource(R.drawable.ic_images);

					ThumbnailLoadTask loadtask = new ThumbnailLoadTask(this);
					loadtask.setTarget(previewImageView);
					// Tagging the view with its task lets the next getView for this view cancel
					// it.
					loadtask.execute(new String[] { entry.previewPath });

					previewImageView.setTag(loadtask);
				} else {
					previewImageView
							.setImageResource(R.drawable.ic_images);

				}
			} else {
				// a download still bound to this recycled view would replace the cached preview
				if (previewImageView.getTag() != null)
					((ThumbnailLoadTask) previewImageView.getTag()).cancel(true);
				previewImageView.setImageBitmap(cachedBitmap);
			}
		} catch (OutOfMemoryError oome) {
			System.gc();
			previewImageView.setBackgroundResource(R.drawable.ic_images);


		} catch (Exception e) {
			// Any other exception, such as a null entry, also falls back to the placeholder
			// background.
			previewImageView.setBackgroundResource(R.drawable.ic_images);


		}
		// The cell's tag is the entry, while its ImageView's tag is the download task.
		view.setTag(entry);
		return view;

	}

	/**
	 * Each entry is reset before the list is cleared; getView must not run afterwards because the
	 * inflater is null.
	 */
	public final void release() {
		this.inflater = null;
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			((WallpaperEntry) iterator.next()).reset();
		}
		items.clear();
		items = null;

	}

	// decodes a local file, caching it under the entry's preview path; unreadable files are deleted
	private Bitmap decodeBitmap(int position, String path) {
		Bitmap b;
		// The cache key is previewPath, not the decoded file path, matching the lookup in getView.
		String key = ((WallpaperEntry) this.items.get(position)).previewPath;
		b = (Bitmap) bitmapCache.get(key);
		if (b == null) {
			b = BitmapFactory.decodeFile(path);
			if (b == null) {
				try {
					// Deleting an undecodable file makes later calls skip it and try the download
					// path.
					new File(path).delete();
				} catch (Exception e) {

				}
			} else if (key != null) {
				// Entries without a preview path are not cached, as they would all share the null key.
				bitmapCache.put(key, b);
			}
		}
		return b;
	}

	private List items;
	protected LayoutInflater inflater;
}
