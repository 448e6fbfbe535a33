package com.app.launcher;

/**
 * Binds one widget item only while the callbacks are still current.
 */
final class BindWidgetTask implements Runnable {
	final ModelLoader loader;
	private final ModelCallbacks callbacks;
	private final LauncherAppWidgetInfo widget;
	BindWidgetTask(final ModelLoader loader, final ModelCallbacks callbacks, final LauncherAppWidgetInfo widget) {
		this.loader = loader;
		this.callbacks = callbacks;
		this.widget = widget;
	}
	@Override
	public void run() {
		// A null result means the callbacks are no longer current. The widget is then not bound
		// and not retried.
		final ModelCallbacks current = this.loader.tryGetCallbacks(this.callbacks);
		if (current != null) {
			current.bindAppWidget(this.widget);
		}
	}
}
