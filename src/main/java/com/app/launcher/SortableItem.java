/*
 * Mutable holder; ItemOrderComparator sorts these by the order field.
 */
package com.app.launcher;

final class SortableItem {
    Object tag;
    int order;
    boolean pinned;
    float posX;
    float posY;
}
