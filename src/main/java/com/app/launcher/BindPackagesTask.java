/*
 * Sends package-change results to bindPackagesUpdated, but only while the captured callbacks are
 * still the model's current ones.
 */
package com.app.launcher;

import java.util.ArrayList;

final class BindPackagesTask implements Runnable {
	final PackageChangeTask packageTask;
	private final ModelCallbacks callbacks;
	private final ArrayList packageNames;
	private final ArrayList removedApps;
	/**
	 * PackageChangeTask sets this to true only when it ran in removal mode 3.
	 */
	private final boolean permanent;
	BindPackagesTask(final PackageChangeTask packageTask, final ModelCallbacks callbacks, final ArrayList packageNames, final ArrayList removedApps, final boolean permanent) {
		this.packageTask = packageTask;
		this.callbacks = callbacks;
		this.packageNames = packageNames;
		this.removedApps = removedApps;
		this.permanent = permanent;
	}
	@Override
	public final void run() {
		ModelCallbacks current;
		if (this.packageTask.model.callbacks != null) {
			current = this.packageTask.model.callbacks.get();
		}
		else {
			current = null;
		}
		// The weak reference's target is compared by identity; if the callbacks were replaced or
		// collected, the update is dropped.
		if (this.callbacks == current && current != null) {
			this.callbacks.bindPackagesUpdated(this.packageNames, this.removedApps, this.permanent);
		}
	}
}
