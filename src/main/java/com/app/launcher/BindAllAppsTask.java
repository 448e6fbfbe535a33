/*
 * Reloads the full app list and passes it to bindAllApps only when the callbacks captured by the
 * package task are still the model's current ones.
 */
package com.app.launcher;

import android.content.Context;

import java.util.ArrayList;

final class BindAllAppsTask implements Runnable {
	final PackageChangeTask packageTask;
	private final Context context;
	private final ModelCallbacks callbacks;
	BindAllAppsTask(final PackageChangeTask packageTask, final Context context, final ModelCallbacks callbacks) {
		this.packageTask = packageTask;
		this.context = context;
		this.callbacks = callbacks;
	}
	@Override
	public final void run() {
		// The list is loaded before the callbacks check, so it is built even when nothing is
		// bound.
		final ArrayList apps = LauncherModel.loadAllAppsList(this.context);
		ModelCallbacks current;
		if (this.packageTask.model.callbacks != null) {
			current = this.packageTask.model.callbacks.get();
		}
		else {
			current = null;
		}
		if (this.callbacks == current && current != null) {
			this.callbacks.bindAllApps(apps);
		}
	}
}
