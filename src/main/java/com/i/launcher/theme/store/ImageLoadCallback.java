package com.i.launcher.theme.store;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

/**
 * Callback for the Picasso load in single mode, which notes completion and saves the image to the cache
 * when no cached copy was present.
 */
final class ImageLoadCallback implements Callback {
	final WallpaperPagerAdapter adapter;
	private final boolean exists;
	private final RequestCreator request;
	private final String path;
	private final ImageTag holder;

	ImageLoadCallback(final WallpaperPagerAdapter adapter, final boolean exists, final RequestCreator request,
	                  final String path, final ImageTag holder) {
		this.adapter = adapter;
		this.exists = exists;
		this.request = request;
		this.path = path;
		this.holder = holder;
	}

	public final void onError() {
		adapter.activity.onImageLoaded();
	}

	/**
	 * Only a freshly downloaded image is saved; a cached one is just marked loaded and the loading
	 * state cleared.
	 */
	public final void onSuccess() {
		if (!exists) {
			final WallpaperSaveTask task = new WallpaperSaveTask(adapter.activity, (byte) 0);
			task.setRequest(request);
			task.execute(new String[]{path});
			task.setImageTag(holder);
		} else {
			holder.loaded = true;
			adapter.activity.setLoading(false);
		}
	}
}
