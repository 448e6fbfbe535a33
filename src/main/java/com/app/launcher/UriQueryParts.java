package com.app.launcher;

import android.content.ContentUris;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The table, where clause and arguments that a provider URI
 * content://com.i.launcher.settings/table[/id] stands for.
 */
final class UriQueryParts {
    final String table;
    final String where;
    final String[] args;

    UriQueryParts(Uri uri, String where, String[] args) {
        if (uri.getPathSegments().size() == 1) {
            this.table = uri.getPathSegments().get(0);
            this.where = where;
            this.args = args;
        } else if (uri.getPathSegments().size() != 2) {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        } else if (!TextUtils.isEmpty(where)) {
            throw new UnsupportedOperationException("WHERE clause not supported: " + uri);
        } else {
            this.table = uri.getPathSegments().get(0);
            this.where = "_id=?";
            this.args = new String[]{String.valueOf(ContentUris.parseId(uri))};
        }
    }

    UriQueryParts(Uri uri) {
        if (uri.getPathSegments().size() == 1) {
            this.table = uri.getPathSegments().get(0);
            this.where = null;
            this.args = null;
        } else {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        }
    }
}
