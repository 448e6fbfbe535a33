/*
 * Hands a list of items to bindItems if the loader still accepts the captured callbacks.
 */
package com.app.launcher;

import java.util.ArrayList;

final class BindAppsTask implements Runnable {
	final ModelLoader loader;
	private final ModelCallbacks callbacks;
	private final ArrayList items;
	BindAppsTask(final ModelLoader loader, final ModelCallbacks callbacks, final ArrayList items) {
		this.loader = loader;
		this.callbacks = callbacks;
		this.items = items;
	}

	@Override
	public void run() {
		// A null result means the callbacks were replaced, so nothing is bound.
		final ModelCallbacks current = this.loader.tryGetCallbacks(this.callbacks);
		if (current != null) {
			current.bindItems(this.items);
		}
	}
}
