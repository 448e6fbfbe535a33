package com.i.launcher.theme.store;

import com.a.a.ar;

/**
 * Callback for the ae load in single mode, which notes completion and saves the image to the cache
 * when no cached copy was present.
 */
final class ImageLoadCallback implements com.a.a.j {
	final WallpaperPagerAdapter adapter;
	private final boolean exists;
	private final ar request;
	private final String path;
	private final ImageTag holder;

	ImageLoadCallback(final WallpaperPagerAdapter adapter, final boolean exists, final ar request,
	                  final String path, final ImageTag holder) {
		this.adapter = adapter;
		this.exists = exists;
		this.request = request;
		this.path = path;
		this.holder = holder;
	}

	public final void a() {
		adapter.activity.onImageLoaded();
	}

	/**
	 * Only a freshly downloaded image is saved; a cached one is just marked loaded and the loading
	 * state cleared.
	 */
	public final void b() {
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
