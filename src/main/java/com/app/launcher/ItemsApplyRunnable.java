/*
 * Defers binding a slice of workspace items. When run, it passes the stored list, start and end
 * indices and animate flag to the launcher's bindItems.
 */
package com.app.launcher;

import java.util.ArrayList;

final class ItemsApplyRunnable implements Runnable {
    private final boolean animate;
    /**
     * Stored by reference, so changes to the list made before run are seen by bindItems.
     */
    private final ArrayList items;
    final Launcher launcher;
    private final int startIndex;
    private final int endIndex;

    ItemsApplyRunnable(Launcher launcher, ArrayList items, int startIndex, int endIndex, boolean animate) {
        this.launcher = launcher;
        this.items = items;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.animate = animate;
    }

    @Override
    public final void run() {
        this.launcher.bindItems(this.items, this.startIndex, this.endIndex, this.animate);
    }
}
