/*
 * Orders shortcut items by their trimmed titles with the given Collator and breaks ties by
 * component name.
 */
package com.app.launcher;

import java.text.Collator;
import java.util.Comparator;

final class AppTitleComparator implements Comparator {
    private final Collator collator;

    AppTitleComparator(Collator collator) {
        this.collator = collator;
    }

    private int compareShortcuts(ShortcutInfo first, ShortcutInfo second) {
        int result;
        // A null first title sorts after the other item, and a null second title sorts before it;
        // two null titles are equal.
        if (first.title == null) {
            result = second.title == null ? 0 : 1;
        }
        else {
            if (second.title != null) {
                result = this.collator.compare(first.title.toString().trim(), second.title.toString().trim());
                if (result != 0) {
                    return result;
                }
                // On a title tie the component names decide; if an intent or component is null,
                // the exception is caught and the tie result 0 is returned.
                try {
                    return first.intent.getComponent().compareTo(second.intent.getComponent());
                }
                catch (Exception ex) {
                    return result;
                }
            }
            result = -1;
        }
        return result;
    }

    @Override
    public final int compare(Object first, Object second) {
        // Both arguments must be ShortcutInfo, otherwise the cast throws ClassCastException.
        return compareShortcuts((ShortcutInfo)first, (ShortcutInfo)second);
    }
}
