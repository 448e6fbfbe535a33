package com.welrovan.sidebar.ui;

/** Collapses the handle when it has not been touched for a while. */
final class AutoHideTask implements Runnable {
	final HandleOverlay overlay;

	AutoHideTask(HandleOverlay overlay) {
		this.overlay = overlay;
	}

	/**
	 * Skipped while a finger is down or once the handle window is gone.
	 */
	public final void run() {
		if (!overlay.pressed && overlay.isAttached()) {
			overlay.updateIcon(false);
		}
	}
}
