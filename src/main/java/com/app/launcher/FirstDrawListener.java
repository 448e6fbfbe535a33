/*
 * Acts once. On the first draw it schedules the launcher's deferred startup work 500 ms later and
 * posts its own removal from the workspace's view tree.
 */
package com.app.launcher;

import android.view.ViewTreeObserver;

final class FirstDrawListener implements ViewTreeObserver.OnDrawListener {
    final Launcher launcher;
    private boolean drawn = false;

    FirstDrawListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onDraw() {
        if (!this.drawn) {
            this.drawn = true;
            if (Launcher.workspace != null) {
                Launcher.workspace.postDelayed(this.launcher.deferredStartupRunnable, 500L);
                // Removal is posted because a draw listener cannot be removed from inside onDraw.
                Launcher.workspace.post(new RemoveDrawListenerRunnable(this, this));
            }
        }

    }
}
