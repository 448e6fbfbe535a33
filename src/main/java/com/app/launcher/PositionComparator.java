package com.app.launcher;

import java.util.Comparator;

/**
 * Orders folder items by their stored cell, row by row, each row numberOfPositions wide.
 */
final class PositionComparator implements Comparator<ShortcutInfo> {
    final Folder folder;
    private final int numberOfPositions;

    PositionComparator(Folder folder, int numberOfPositions) {
        this.folder = folder;
        this.numberOfPositions = numberOfPositions;
    }

    @Override
    public int compare(ShortcutInfo lhs, ShortcutInfo rhs) {
        // Rank is cellY * width + cellX. With width 4, cell (1, 2) ranks 9 and cell (3, 1) ranks
        // 7.
        return (lhs.cellY * numberOfPositions + lhs.cellX) - (rhs.cellY * numberOfPositions + rhs.cellX);
    }
}
