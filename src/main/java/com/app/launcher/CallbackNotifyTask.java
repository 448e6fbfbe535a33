/*
 * Wakes all threads waiting on this task's monitor, then calls onTaskNotified while still holding
 * that monitor.
 */
package com.app.launcher;

final class CallbackNotifyTask implements Runnable {
	final LauncherModel model;
	CallbackNotifyTask(final LauncherModel model) {
		this.model = model;
	}
	@Override
	public final void run() {
		synchronized (this) {
			this.notifyAll();
			LauncherModel.onTaskNotified(this.model);
		}
	}
}
