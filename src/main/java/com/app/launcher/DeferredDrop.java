package com.app.launcher;

import android.view.View;

/**
 * A folder drop held while the folder defers its updates, replayed by resumeUpdates.
 */
final class DeferredDrop implements Runnable {
    private final Folder folder;
    private final View target;
    private final DragInfo dragInfo;
    private final boolean isFlingToDelete;
    private final boolean success;

    DeferredDrop(Folder folder, View target, DragInfo dragInfo, boolean isFlingToDelete, boolean success) {
        this.folder = folder;
        this.target = target;
        this.dragInfo = dragInfo;
        this.isFlingToDelete = isFlingToDelete;
        this.success = success;
    }

    @Override
    public final void run() {
        // Replays the arguments exactly as they were at the drop.
        folder.onDrop(target, dragInfo, isFlingToDelete, success);
        // The pending action is cleared only once onDrop has run.
        Folder.clearPendingAction(folder);
    }
}
