/*
 * Binds part of an item list through bindItemRange when the loader still accepts the captured
 * callbacks.
 */
package com.app.launcher;

import java.util.ArrayList;

final class BindRangeTask implements Runnable {
	final ModelLoader loader;
	private final ModelCallbacks callbacks;
	private final ArrayList items;
	private final int start;
	private final int count;
	BindRangeTask(final ModelLoader loader, final ModelCallbacks callbacks, final ArrayList items, final int start, final int count) {
		this.loader = loader;
		this.callbacks = callbacks;
		this.items = items;
		this.start = start;
		this.count = count;
	}
	@Override
	public void run() {
		final ModelCallbacks current = this.loader.tryGetCallbacks(this.callbacks);
		if (current != null) {
			try {
                // The end value is start + count, so start 4 and count 3 give 7; loadCompleted is
                // passed as false, and any exception from binding is caught and ignored.
                current.bindItemRange(items, start, start + count, false);
            } catch (Exception ex) {
            }
		}
	}
}
