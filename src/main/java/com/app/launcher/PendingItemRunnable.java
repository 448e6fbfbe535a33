package com.app.launcher;

/** Shows an item dropped into a folder once its flight into the icon is over. */
final class PendingItemRunnable implements Runnable {
    private final FolderIcon folderIcon;
    private final ShortcutInfo item;

    PendingItemRunnable(FolderIcon folderIcon, ShortcutInfo item) {
        this.folderIcon = folderIcon;
        this.item = item;
    }

    @Override
    public void run() {
        // The item leaves pendingItems, is shown in the folder, and the icon is redrawn.
        folderIcon.pendingItems.remove(item);
        folderIcon.folder.showItem(item);
        folderIcon.invalidate();
    }
}
