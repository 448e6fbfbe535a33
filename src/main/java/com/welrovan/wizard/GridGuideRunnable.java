/*
 * Posted from the adapter's grid branch with a one-second delay; when run, it shows the owner's
 * guide overlay.
 */
package com.welrovan.wizard;

final class GridGuideRunnable
        implements Runnable {
    final ResolveAdapter adapter;

    GridGuideRunnable(ResolveAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        this.adapter.owner.guideWindow.show();
    }
}
