package com.app.launcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the read-only databases shipped in the assets (appclassify.db), copying each to the
 * app's database folder on first use.
 */
final class DatabaseManager {
    private static DatabaseManager sInstance;
    private final Context context;

    private DatabaseManager(Context context) {
        this.context = context;
    }

    static synchronized void init(Context context) {
        // Falls back to the given context when there is no application context.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Replaced only when the context differs from the one held.
        if (sInstance == null || sInstance.context != app) {
            sInstance = new DatabaseManager(app);
        }
    }

    static DatabaseManager getInstance() {
        // null until init has run.
        return sInstance;
    }

    /** The asset database of that name, or null if it can't be had. */
    synchronized SQLiteDatabase openDatabase(String name) {
        File file = context.getDatabasePath(name);
        try {
            // Copied only once; an existing file is opened as it is, so a changed asset is not
            // picked up.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                InputStream in = context.getAssets().open(name);
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                out.close();
                in.close();
            }
            return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        } catch (Exception e) {
            // A failed copy or open deletes the file, so the next call copies afresh instead of
            // opening a partial file.
            file.delete();
            return null;
        }
    }
}
