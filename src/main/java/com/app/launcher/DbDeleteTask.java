package com.app.launcher;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

/**
 * Deletes one item's row, then drops the item from the model's maps and from the dock gesture
 * setting.
 */
final class DbDeleteTask implements Runnable {
    private final ContentResolver resolver;
    private final Uri uri;
    private final Context context;
    private final ItemInfo item;

    DbDeleteTask(ContentResolver resolver, Uri uri, Context context, ItemInfo item) {
        this.resolver = resolver;
        this.uri = uri;
        this.context = context;
        this.item = item;
    }

    @Override
    public void run() {
        // The model is updated whether or not a row was deleted.
        resolver.delete(uri, null, null);
        synchronized (LauncherModel.sBgLock) {
            if (item instanceof FolderInfo) {
                LauncherModel.sBgFolders.remove(item.id);
            }
            // An item in a folder also leaves that folder's contents, found by its container id; a
            // desktop or dock item finds no folder.
            FolderInfo parent = LauncherModel.sBgFolders.get(item.container);
            if (parent != null) {
                parent.contents.remove(item);
            }
            LauncherModel.sBgItems.remove(item);
            LauncherModel.sBgWorkspaceItems.remove(item);
            LauncherModel.sBgItemsIdMap.remove(item.id);
        }
        // Done outside the lock, by item id.
        LauncherModel.removeHiddenAppFromPrefs(context, item.id);
    }
}
