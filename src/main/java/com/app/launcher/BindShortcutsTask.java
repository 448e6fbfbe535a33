/*
 * Passes retitled shortcut items to bindShortcutsUpdated if the captured callbacks are still the
 * model's current ones.
 */
package com.app.launcher;

import java.util.ArrayList;

final class BindShortcutsTask implements Runnable {
	final PackageChangeTask packageTask;
	private final ModelCallbacks callbacks;
	/**
	 * Shortcut items whose titles PackageChangeTask has already updated and saved.
	 */
	private final ArrayList apps;
	BindShortcutsTask(final PackageChangeTask packageTask, final ModelCallbacks callbacks, final ArrayList apps) {
		this.packageTask = packageTask;
		this.callbacks = callbacks;
		this.apps = apps;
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
		if (this.callbacks == current && current != null) {
			this.callbacks.bindShortcutsUpdated(this.apps);
		}
	}
}
