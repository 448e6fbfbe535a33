/*
 * Calls onModelReady if the loader still accepts the captured callbacks.
 */
package com.app.launcher;

final class ModelReadyTask implements Runnable {
	final ModelLoader loader;
	private final ModelCallbacks callbacks;
	ModelReadyTask(final ModelLoader loader, final ModelCallbacks callbacks) {
		this.loader = loader;
		this.callbacks = callbacks;
	}

	@Override
	public void run() {
		final ModelCallbacks current = this.loader.tryGetCallbacks(this.callbacks);
		if (current != null) {
			current.onModelReady();
		}
	}
}
