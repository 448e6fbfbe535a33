/*
 * Marks the loader's current step finished and wakes one thread waiting on the loader, both under
 * its monitor.
 */
package com.app.launcher;

final class ModelNotifyTask implements Runnable {
	final ModelLoader loader;
	ModelNotifyTask(final ModelLoader loader) {
		this.loader = loader;
	}
	@Override
	public final void run() {
		synchronized (this.loader) {
			ModelLoader.setStepFinished(this.loader);
			this.loader.notify();
		}
	}
}
