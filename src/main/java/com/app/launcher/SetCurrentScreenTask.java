/*
 * Sets the view's current screen if the loader still accepts the captured callbacks; otherwise the
 * call is dropped.
 */
package com.app.launcher;

final class SetCurrentScreenTask implements Runnable {
	final ModelLoader loader;
	private final ModelCallbacks callbacks;
	private final int screen;
	SetCurrentScreenTask(final ModelLoader loader, final ModelCallbacks callbacks, final int screen) {
		this.loader = loader;
		this.callbacks = callbacks;
		this.screen = screen;
	}

	@Override
	public final void run() {
		final ModelCallbacks current = this.loader.tryGetCallbacks(this.callbacks);
		if (current != null) {
			current.setCurrentScreen(this.screen);
		}
	}
}
