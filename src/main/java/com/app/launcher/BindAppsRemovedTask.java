/*
 * Runnable that hands removed items to the view only after the loader confirms the callbacks.
 */
package com.app.launcher;

import java.util.ArrayList;

/**
 * Passes the removed items to bindAppsRemoved when the callbacks are still current.
 */
final class BindAppsRemovedTask implements Runnable {
	final ModelLoader loader;
	private final ModelCallbacks callbacks;
	private final ArrayList items;
	BindAppsRemovedTask(final ModelLoader loader, final ModelCallbacks callbacks, final ArrayList items) {
		this.loader = loader;
		this.callbacks = callbacks;
		this.items = items;
	}
	@Override
	public void run() {
		// tryGetCallbacks returns null when the captured callbacks are no longer in use, and then
		// the items are dropped.
		final ModelCallbacks current = this.loader.tryGetCallbacks(this.callbacks);
		if (current != null) {
			current.bindAppsRemoved(this.items);
		}
	}
}
