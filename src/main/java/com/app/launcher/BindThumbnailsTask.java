/*
 * Passes a thumbnail map to bindThumbnails when the loader still accepts the captured callbacks.
 */
package com.app.launcher;

import java.util.HashMap;

final class BindThumbnailsTask implements Runnable {
	final ModelLoader loader;
	private final ModelCallbacks callbacks;
	private final HashMap thumbnails;
	BindThumbnailsTask(final ModelLoader loader, final ModelCallbacks callbacks, final HashMap thumbnails) {
		this.loader = loader;
		this.callbacks = callbacks;
		this.thumbnails = thumbnails;
	}
	@Override
	public void run() {
		final ModelCallbacks current = this.loader.tryGetCallbacks(this.callbacks);
		// With no current callbacks the map is not bound.
		if (current != null) {
			current.bindThumbnails(this.thumbnails);
		}
	}
}
