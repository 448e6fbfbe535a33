package com.app.launcher;

import android.os.Handler;
import android.os.Looper;

/** A main-thread handler for the drag-over and hover messages of one folder icon. */
final class FolderIconHandler extends Handler {
    final FolderIcon folderIcon;

    FolderIconHandler(FolderIcon folderIcon) {
        // Bound to the main looper, so messages run on the UI thread whatever thread creates the
        // handler.
        super(Looper.getMainLooper());
        this.folderIcon = folderIcon;
    }
}
