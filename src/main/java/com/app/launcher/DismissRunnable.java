package com.app.launcher;

/** Dissolves the folder once its icon's destroy animation has run. */
final class DismissRunnable implements Runnable {
    private final Folder folder;

    DismissRunnable(Folder folder) {
        this.folder = folder;
    }

    /**
     * When this runs is set by whoever posts it.
     */
    @Override
    public void run() {
        folder.onFolderDismissed();
    }
}
