package com.app.launcher;

import android.net.Uri;

/**
 * URIs of the favorites table (the desktop, dock and folder items).
 */
final class Favorites {
    static final String AUTHORITY = "com.i.launcher.settings";
    static final String TABLE = "favorites";
    /** Changes through this URI notify observers. */
    static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE + "?notify=true");
    /** The same table, for lookups and writes that notify no one. */
    static final Uri INTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE + "?notify=false");

    private Favorites() {
    }

    /**
     * The id is appended in decimal without notifying: id 42 gives .../favorites/42?notify=false.
     */
    static Uri getItemUri(long id) {
        return Uri.parse("content://" + AUTHORITY + "/" + TABLE + "/" + id + "?notify=false");
    }
}
