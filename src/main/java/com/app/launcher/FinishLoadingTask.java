/*
 * Calls onFinishBinding when the loader still accepts the captured callbacks; otherwise it does
 * nothing.
 */
package com.app.launcher;

final class FinishLoadingTask implements Runnable {
	final ModelLoader loader;
	private final ModelCallbacks callbacks;
	FinishLoadingTask(final ModelLoader loader, final ModelCallbacks callbacks) {
		this.loader = loader;
		this.callbacks = callbacks;
	}
	@Override
	public void run() {
		final ModelCallbacks current = this.loader.tryGetCallbacks(this.callbacks);
		if (current != null) {
			current.onFinishBinding();
		}
	}
}
