package com.app.launcher;

import android.content.ContentResolver;
import android.content.Context;

/**
 * Deletes a folder's row and the rows of everything in it, drops them from the model's maps and
 * clears the folder's settings.
 */
final class DbDeleteFolderTask implements Runnable {
    private final ContentResolver resolver;
    private final FolderInfo info;
    private final Context context;

    DbDeleteFolderTask(ContentResolver resolver, FolderInfo info, Context context) {
        this.resolver = resolver;
        this.info = info;
        this.context = context;
    }

    @Override
    public void run() {
        // The folder's row goes first, then every row whose container is the folder's id.
        resolver.delete(Favorites.getItemUri(info.id), null, null);
        // Rows go by container, whether or not they are in info.contents.
        resolver.delete(Favorites.CONTENT_URI, "container=?", new String[]{String.valueOf(info.id)});
        synchronized (LauncherModel.sBgLock) {
            LauncherModel.sBgItemsIdMap.remove(info.id);
            LauncherModel.sBgFolders.remove(info.id);
            LauncherModel.sBgItems.remove(info);
            for (ItemInfo child : info.contents) {
                // The children leave only the id map.
                LauncherModel.sBgItemsIdMap.remove(child.id);
            }
        }
        LauncherModel.removeFolderPrefs(context, info);
    }
}
