package com.app.launcher;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders shortcuts by trimmed title, then by component name when titles collate equal.
 */
final class ShortcutLabelComparator implements Comparator {
    private final Collator collator;

    ShortcutLabelComparator(Collator collator) {
        this.collator = collator;
    }

    private int compareShortcuts(ShortcutInfo first, ShortcutInfo second) {
        // Null titles are not handled here and will throw.
        int result = this.collator.compare(first.title.toString().trim(), second.title.toString().trim());
        if (result == 0) {
           return first.getComponentName().compareTo(second.getComponentName());
        }
        return result;
    }

    @Override
    public final int compare(Object first, Object second) {
        return compareShortcuts((ShortcutInfo)first, (ShortcutInfo)second);
    }
}
