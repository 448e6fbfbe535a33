package com.app.launcher;

import java.util.HashSet;

/**
 * The data the launcher reads off the main thread (LauncherLoadTask, LoaderThread) and applies on
 * it: the ids of its category folders and whether folder icons are scaled.
 */
final class LauncherLoadData {
    final HashSet<Long> folderIds = new HashSet<Long>();
    boolean scaleFolderIcons;
    /** The kind of load; 0 is the launcher's start. */
    final byte kind;

    LauncherLoadData(byte kind) {
        this.kind = kind;
    }
}
