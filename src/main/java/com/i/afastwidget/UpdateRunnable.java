/*
 * CleanerWidget2 posts this one second after its window becomes visible. It calls updateProgress
 * on the widget it was built for.
 */
package com.i.afastwidget;

// Refreshes the memory usage display

final class UpdateRunnable implements Runnable {
    final CleanerWidget2 owner;

    UpdateRunnable(CleanerWidget2 widget) {
        owner = widget;
    }

    @Override
    public final void run() {
        owner.updateProgress();
    }
}
