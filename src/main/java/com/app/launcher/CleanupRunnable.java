/*
 * Runnable that, when run, asks MemoryInfo to clean memory, passing the launcher as its context.
 */
package com.app.launcher;

import com.i.cleanupwidget.MemoryInfo;

final class CleanupRunnable implements Runnable {
    final Launcher launcher;

    CleanupRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void run() {
        MemoryInfo.cleanMemory(this.launcher);
    }
}
