package com.welrovan.sidebar.ui;

/** Shows the handle's one-time guide once the handle window is laid out. */
final class HandleShowcaseTask implements Runnable {
	final HandleOverlay overlay;

	HandleShowcaseTask(HandleOverlay overlay) {
		this.overlay = overlay;
	}

	/**
	 * Runs as a posted task, after the handle window's layout.
	 */
	public final void run() {
		overlay.showHandleShowcase();
	}
}
