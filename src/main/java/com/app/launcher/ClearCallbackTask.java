/*
 * Runs on the worker queue after PackageChangeTask's bind tasks and compares the captured
 * callbacks with the model's current ones.
 */
package com.app.launcher;

final class ClearCallbackTask implements Runnable {
	final PackageChangeTask packageTask;
	private final ModelCallbacks callbacks;
	ClearCallbackTask(final PackageChangeTask packageTask, final ModelCallbacks callbacks) {
		this.packageTask = packageTask;
		this.callbacks = callbacks;
	}
	@Override
	public final void run() {
        ModelCallbacks modelCallbacks;

        // The model's callbacks field may be null, and its reference may also hold no target.
        if (packageTask.model.callbacks != null) {
            modelCallbacks = packageTask.model.callbacks.get();
        } else {
            modelCallbacks = null;
        }

        if (this.callbacks == modelCallbacks && modelCallbacks != null) {
			ModelCallbacks callbacks = this.callbacks;
		}
	}
}
