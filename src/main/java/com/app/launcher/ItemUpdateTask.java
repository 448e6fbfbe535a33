/*
 * Checks one item against the model's records under the background lock.
 */
package com.app.launcher;

final class ItemUpdateTask implements Runnable {
	private final long itemId;
	private final ItemInfo item;
	private final StackTraceElement[] stackTrace;
	ItemUpdateTask(final long itemId, final ItemInfo item, final StackTraceElement[] stackTrace) {
		this.itemId = itemId;
		this.item = item;
		this.stackTrace = stackTrace;
	}
	@Override
	public final void run() {
		// The lock keeps the check from running alongside other model work that holds sBgLock.
		synchronized (LauncherModel.sBgLock) {
			LauncherModel.checkItemInfo(this.itemId, this.item, this.stackTrace);
		}
	}
}
