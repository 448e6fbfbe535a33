package com.app.launcher;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders shortcuts by trimmed title using the given collator, then by component to break ties.
 */
final class AppTitleComparator implements Comparator {
    private final Collator collator;

    AppTitleComparator(Collator collator) {
        this.collator = collator;
    }

    private int compareShortcuts(ShortcutInfo shortcutInfo, ShortcutInfo shortcutInfo2) {
        int doCollator;
        // A null first title sorts after the other item, and a null second title sorts before it;
        // two null titles are equal.
        if (shortcutInfo.title == null) {
            doCollator = shortcutInfo2.title == null ? 0 : 1;
        }
        else {
            if (shortcutInfo2.title != null) {
                doCollator = this.collator.compare(shortcutInfo.title.toString().trim(), shortcutInfo2.title.toString().trim());
                if (doCollator != 0) {
                    return doCollator;
                }
                // A missing intent or component falls back to 0, so the two are left as equal.
                try {
                    return shortcutInfo.intent.getComponent().compareTo(shortcutInfo2.intent.getComponent());
                }
                catch (Exception ex2) {
                    return doCollator;
                }
            }
            doCollator = -1;
        }
        return doCollator;
    }

    @Override
    public final int compare(Object o, Object o2) {
        return compareShortcuts((ShortcutInfo)o, (ShortcutInfo)o2);
    }
}
