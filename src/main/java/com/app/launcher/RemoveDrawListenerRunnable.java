/*
 * Posted by FirstDrawListener to unregister a draw listener from the workspace's view tree in a
 * later message, outside draw dispatch.
 */
package com.app.launcher;

import android.view.ViewTreeObserver;

final class RemoveDrawListenerRunnable implements Runnable {
    private final ViewTreeObserver.OnDrawListener drawListener;
    final FirstDrawListener owner;

    RemoveDrawListenerRunnable(FirstDrawListener owner, ViewTreeObserver.OnDrawListener drawListener) {
        this.owner = owner;
        this.drawListener = drawListener;
    }

    @Override
    public final void run() {
        // Skips without error when the workspace is gone or has no observer.
        if (Launcher.workspace != null && Launcher.workspace.getViewTreeObserver() != null) {
            Launcher.workspace.getViewTreeObserver().removeOnDrawListener(this.drawListener);
        }
    }
}
