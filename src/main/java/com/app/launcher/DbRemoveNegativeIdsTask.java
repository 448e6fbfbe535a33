package com.app.launcher;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Rewrites the screens table with the given screen ids in their order (the caller has left out
 * the negative ones), then makes them the model's screen list.
 */
final class DbRemoveNegativeIdsTask implements Runnable {
    final LauncherModel model;
    private final ContentResolver resolver;
    private final Uri uri;
    private final ArrayList<Long> screenIds;

    DbRemoveNegativeIdsTask(LauncherModel model, ContentResolver resolver, Uri uri, ArrayList<Long> screenIds) {
        this.model = model;
        this.resolver = resolver;
        this.uri = uri;
        this.screenIds = screenIds;
    }

    @Override
    public void run() {
        // The whole table is cleared and rewritten, so a screen's rank always matches its position
        // in the list.
        resolver.delete(uri, null, null);
        ContentValues[] values = new ContentValues[screenIds.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = new ContentValues();
            values[i].put("_id", screenIds.get(i));
            // Rank is the list index, e.g. ids [7, 3] get ranks 0 and 1.
            values[i].put("screenRank", i);
        }
        resolver.bulkInsert(uri, values);
        synchronized (LauncherModel.sBgLock) {
            // The model's list is replaced only after the table is rewritten.
            LauncherModel.sBgScreenIds.clear();
            LauncherModel.sBgScreenIds.addAll(screenIds);
        }
    }
}
