package com.app.launcher;

import java.util.Comparator;

/**
 * Orders items by container, then screen, then row and column.
 */
final class ItemComparator implements Comparator<ItemInfo> {
    @Override
    public int compare(ItemInfo a, ItemInfo b) {
        if (a.container != b.container) {
            // Containers are compared, not subtracted, so long ids cannot overflow an int result.
            return a.container < b.container ? -1 : 1;
        }
        if (a.screenId != b.screenId) {
            return a.screenId < b.screenId ? -1 : 1;
        }
        // Cell indices are small, so subtraction cannot overflow here.
        return a.cellY != b.cellY ? a.cellY - b.cellY : a.cellX - b.cellX;
    }
}
