package com.app.launcher;

import android.content.ContentResolver;
import android.content.ContentValues;

/**
 * Inserts a new item's row, then adds the item to the model's maps.
 */
final class DbInsertTask implements Runnable {
    private final ContentResolver resolver;
    private final ContentValues values;
    private final ItemInfo item;

    DbInsertTask(ContentResolver resolver, ContentValues values, ItemInfo item) {
        this.resolver = resolver;
        this.values = values;
        this.item = item;
    }

    @Override
    public void run() {
        // The model takes the item even if the insert fails.
        resolver.insert(Favorites.CONTENT_URI, values);
        synchronized (LauncherModel.sBgLock) {
            LauncherModel.checkItemInfo(item.id, item, null);
            LauncherModel.sBgItemsIdMap.put(item.id, item);
            if (item instanceof FolderInfo) {
                LauncherModel.sBgFolders.put(item.id, (FolderInfo) item);
            }
            // Widgets go to the workspace list whatever their container; other items join sBgItems
            // only on the desktop (-100) or dock (-101), so folder contents sit only in the id
            // map.
            if (item instanceof LauncherAppWidgetInfo) {
                LauncherModel.sBgWorkspaceItems.add(item);
            } else if (item.container == -100L || item.container == -101L) {
                LauncherModel.sBgItems.add(item);
            }
        }
    }
}
