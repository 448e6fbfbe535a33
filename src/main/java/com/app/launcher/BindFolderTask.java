package com.app.launcher;

/**
 * Binds one folder only while the callbacks are still current.
 */
final class BindFolderTask implements Runnable {
	final ModelLoader loader;
	private final ModelCallbacks callbacks;
	private final LauncherAppWidgetInfo folder;
	BindFolderTask(final ModelLoader loader, final ModelCallbacks callbacks, final LauncherAppWidgetInfo folder) {
		this.loader = loader;
		this.callbacks = callbacks;
		this.folder = folder;
	}
	@Override
	public void run() {
		final ModelCallbacks current = this.loader.tryGetCallbacks(this.callbacks);
		if (current != null) {
			current.bindAppWidget(this.folder);
		}
	}
}
