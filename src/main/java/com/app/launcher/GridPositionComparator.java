/*
 * Orders items by a single position key built from the device profile's grid size.
 */
package com.app.launcher;

import java.util.Comparator;

final class GridPositionComparator implements Comparator {
	final ModelLoader loader;
	private final DeviceProfile profile;
	GridPositionComparator(final ModelLoader loader, final DeviceProfile profile) {
		this.loader = loader;
		this.profile = profile;
	}
	@Override
	public final int compare(final Object o, final Object o2) {
		// With 4 rows and 5 columns the key is container*120 + screen*20 + row*5 + column, so
		// container 0, screen 1, cellY 2, cellX 3 gives 20 + 10 + 3 = 33.
		final ItemInfo a = (ItemInfo) o;
		final ItemInfo b = (ItemInfo) o2;
		// orders by container, screen, row and then column
		return (int) (a.container * ((int) this.profile.numRows * (int) this.profile.numColumns * 6) + a.screenId * ((int) this.profile.numRows * (int) this.profile.numColumns) + a.cellY * (int) this.profile.numColumns + a.cellX - ((int) this.profile.numRows * (int) this.profile.numColumns * 6 * b.container + b.screenId * ((int) this.profile.numRows * (int) this.profile.numColumns) + (int) this.profile.numColumns * b.cellY + b.cellX));
	}
}
