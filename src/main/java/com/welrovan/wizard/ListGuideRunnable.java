/*
 * Posted from the adapter's ListView branch after a one-second delay; it shows the owner's guide
 * overlay.
 */
package com.welrovan.wizard;

final class ListGuideRunnable
        implements Runnable {
    final ResolveAdapter adapter;

    ListGuideRunnable(ResolveAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        this.adapter.owner.guideWindow.show();
    }
}
