/*
 * Orders items by container id only, so items in the same container compare as equal.
 */
package com.app.launcher;

import java.util.Comparator;

final class ItemPositionComparator implements Comparator {
	final ModelLoader loader;
	ItemPositionComparator(final ModelLoader loader){
		this.loader = loader;
	}
	@Override
	public final int compare(final Object o, final Object o2) {
		// The long difference is cast to int.
		return (int)(((ItemInfo) o).container - ((ItemInfo) o2).container);
	}
}
