/*
 * Orders SortableItem objects by ascending order value using subtraction. Any other argument type
 * throws ClassCastException.
 */
package com.app.launcher;

import java.util.Comparator;

final class ItemOrderComparator implements Comparator {

    @Override
    public final int compare(Object lhs, Object rhs) {
        SortableItem item1 = (SortableItem) lhs;
        SortableItem item2 = (SortableItem) rhs;
        return item1.order - item2.order;
    }
}
