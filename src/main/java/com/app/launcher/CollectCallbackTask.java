/*
 * Main-thread step after AppCollectTask that passes the collected shortcuts to bindAppsAdded.
 */
package com.app.launcher;

import java.util.ArrayList;

final class CollectCallbackTask implements Runnable {
	final AppCollectTask collectTask;
	private final ModelCallbacks callbacks;
	private final ArrayList shortcuts;
	CollectCallbackTask(AppCollectTask collectTask, final ModelCallbacks callbacks, final ArrayList shortcuts) {
		this.collectTask = collectTask;
		this.callbacks = callbacks;
		this.shortcuts = shortcuts;
	}
	@Override
	public final void run() {
		ModelCallbacks current;
		if (this.collectTask.model.callbacks != null) {
			current = this.collectTask.model.callbacks.get();
		}
		else {
			current = null;
		}
		// Binding happens only when the captured callbacks are identical to the model's current
		// ones.
		if (this.callbacks == current && current != null) {
			this.callbacks.bindAppsAdded(this.shortcuts);
		}
	}

}
