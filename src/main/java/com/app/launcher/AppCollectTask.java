/*
 * Collects shortcuts for items that are not yet stored in the database, under the model's
 * background lock, then posts the result to the main thread. ShortcutInfo items are used as they
 * are and AppInfo items are turned into shortcuts with makeShortcut. The same addedShortcuts list
 * is filled here and then handed to CollectCallbackTask, which binds it only if the callbacks are
 * still current.
 */
package com.app.launcher;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

final class AppCollectTask implements Runnable {
	final LauncherModel model;
	private final ArrayList items;
	private final Context context;
	private final ArrayList addedShortcuts;
	private final ModelCallbacks callbacks;
	AppCollectTask(final LauncherModel model, final ArrayList items, final Context context, final ArrayList addedShortcuts, final ModelCallbacks callbacks) {
		this.model = model;
		this.items = items;
		this.context = context;
		this.addedShortcuts = addedShortcuts;
		this.callbacks = callbacks;
	}
	@Override
	public final void run() {
		synchronized (LauncherModel.sBgLock) {
			for (final ItemInfo itemInfo : (ArrayList<ItemInfo>)this.items) {
				if (itemInfo != null) {
					final String title = itemInfo.title.toString();
					final Intent intent = itemInfo.getIntent();
					// An item already stored with the same title and intent is skipped, so a
					// repeated request adds nothing.
					if (LauncherModel.hasShortcutInDatabase(this.context, title, intent)) {
						continue;
					}
					ShortcutInfo shortcut = null;
					if (itemInfo instanceof ShortcutInfo) {
						shortcut = (ShortcutInfo) itemInfo;
					} else {
						// Any other non-null item type stops the whole run with a
						// RuntimeException, and no callback task is posted.
						if (!(itemInfo instanceof AppInfo)) {
							throw new RuntimeException("Unexpected info type");
						}
						shortcut = ((AppInfo) itemInfo).makeShortcut();
					}
					if (shortcut.intent.getComponent() != null) {
						shortcut.iconType = 0;
						shortcut.iconResource = null;
					}
					this.addedShortcuts.add(shortcut);
				}
			}
			// The callback task is posted while the lock is still held.
			this.model.runOnMainThread(new CollectCallbackTask(this, this.callbacks, this.addedShortcuts));
		}
	}
}
