package com.app.launcher;

import android.net.Uri;

/**
 * URI of the screens table (_id, screenRank).
 */
final class WorkspaceScreens {
    static final String TABLE = "workspaceScreens";
    /**
     * Built on Favorites.AUTHORITY, so it addresses the same provider as the favorites table.
     */
    static final Uri CONTENT_URI = Uri.parse("content://" + Favorites.AUTHORITY + "/" + TABLE + "?notify=true");

    private WorkspaceScreens() {
    }
}
