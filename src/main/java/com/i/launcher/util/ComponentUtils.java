package com.i.launcher.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Splitting of the entry lists kept in the settings, and small system helpers.
 */
public final class ComponentUtils {
    private ComponentUtils() {
    }

    /** Selected-app lists: "pkg/cls;pkg/cls;". */
    public static String[] split(String list) {
        // Null gives an empty array; split drops trailing empty strings, so "a;b;" gives two
        // entries.
        return list == null ? new String[0] : list.split(";");
    }

    /** Dock gesture lists: fields joined by "::", five per entry. An empty list gives null. */
    public static String[] splitEntries(String list) {
        if (list == null || list.length() == 0) {
            return null;
        }
        // Trailing empty fields are dropped by split as well.
        return list.split("::");
    }

    public static String[] parseActionList(String list) {
        String[] entries = splitEntries(list);
        return entries == null ? new String[0] : entries;
    }

    /** The action number of a gesture entry; 0 (no action) when it is not a number. */
    public static int parseActionIndex(String value) {
        try {
            // Trimmed first, so " 3" gives 3; a null value also gives 0.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** A stored app entry "package;class;label;..."; null when it has fewer than three fields. */
    public static String[] parseActionEntry(String entry) {
        if (entry == null) {
            return null;
        }
        String[] parts = entry.split(";");
        // Empty trailing fields are dropped before counting, so "a;b;;" gives null.
        return parts.length >= 3 ? parts : null;
    }

    /** "package/class" (or "package;class") into its two parts. */
    public static String[] splitComponentFlag(String flag) {
        // Either separator splits; a null flag throws.
        return flag.split("[/;]");
    }

    public static int getNavigationBarHeight(Context context) {
        // The platform dimension is looked up by name; 0 when it is not defined.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void openSystemSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        // NEW_TASK lets a context that is no activity start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
