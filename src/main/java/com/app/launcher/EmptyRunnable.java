/*
 * Runnable whose run does nothing and does not use the launcher it stores.
 */
package com.app.launcher;

final class EmptyRunnable implements Runnable {
    final Launcher launcher;

    EmptyRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void run() {
    }
}
