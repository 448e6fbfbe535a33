package com.app.launcher;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders shortcuts by trimmed title, then by component name when titles collate equal.
 */
final class AppInfoComparator implements Comparator {
    private final Collator collator;

    AppInfoComparator(Collator collator) {
        this.collator = collator;
    }

    private int compareShortcuts(ShortcutInfo shortcutInfo, ShortcutInfo shortcutInfo2) {
        // Null titles are not handled here and will throw.
        int result = this.collator.compare(shortcutInfo.title.toString().trim(), shortcutInfo2.title.toString().trim());
        if (result == 0) {
           return shortcutInfo.getComponentName().compareTo(shortcutInfo2.getComponentName());
        }
        return result;
    }

    @Override
    public final int compare(Object o, Object o2) {
        return compareShortcuts((ShortcutInfo)o, (ShortcutInfo)o2);
    }
}
