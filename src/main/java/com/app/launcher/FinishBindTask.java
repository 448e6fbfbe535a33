/*
 * Closes a bind pass by handing the loader's pending added and removed apps to the view and then
 * marking binding as done.
 */
package com.app.launcher;

final class FinishBindTask implements Runnable {
	final ModelLoader loader;
	private final ModelCallbacks callbacks;
	private final boolean loadCompleted;
	private final long startTime;
	FinishBindTask(final ModelLoader loader, final ModelCallbacks callbacks, final boolean loadCompleted, final long startTime) {
		this.loader = loader;
		this.callbacks = callbacks;
		this.loadCompleted = loadCompleted;
		this.startTime = startTime;
	}

	@Override
	public void run() {
		final ModelCallbacks current = this.loader.tryGetCallbacks(this.callbacks);
		if (current != null) {
			// Hidden apps are taken out before binding so the view receives them ready to show.
			Launcher.removeHiddenApps(this.loader.context, this.loader.addedApps);
			current.bindAppsChanged(this.loader.addedApps, this.loader.removedApps);
			// Both lists are cleared after binding, so the next pass starts empty.
			this.loader.addedApps.clear();
			this.loader.removedApps.clear();
			current.setLoadingCompleted(this.loadCompleted);
		}
		// This runs whether or not the callbacks are current, so the binding state is marked done
		// even when nothing was bound.
		ModelLoader.setBindingDone(this.loader);
	}
}
