/*
 * Calls unbind on every item of two lists, all of the first list and then all of the second.
 */
package com.app.launcher;

import java.util.ArrayList;
import java.util.Iterator;

final class ItemsRefreshTask implements Runnable {
	final LauncherModel model;
	private final ArrayList items;
	private final ArrayList otherItems;
	ItemsRefreshTask(final LauncherModel model, final ArrayList items, final ArrayList otherItems) {
		this.model = model;
		this.items = items;
		this.otherItems = otherItems;
	}
	@Override
	public final void run() {
		final Iterator<ItemInfo> iterator = (Iterator<ItemInfo>)this.items.iterator();
		while (iterator.hasNext()) {
			// The lists must not hold null items, since unbind is called on each item directly.
			iterator.next().unbind();
		}
		final Iterator<ItemInfo> otherIterator = (Iterator<ItemInfo>)this.otherItems.iterator();
		while (otherIterator.hasNext()) {
			otherIterator.next().unbind();
		}
	}
}
