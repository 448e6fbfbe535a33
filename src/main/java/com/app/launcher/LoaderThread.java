/*
 * Named thread whose run reloads launcher data into the given holder through reloadData, away from
 * the thread that starts it.
 */
package com.app.launcher;

final class LoaderThread extends Thread {
    final Launcher launcher;
    private final LauncherLoadData loadData;

    LoaderThread(Launcher launcher, String name, LauncherLoadData loadData) {
        super(name);
        this.launcher = launcher;
        this.loadData = loadData;
    }

    @Override
    public final void run() {
        this.launcher.reloadData(this.loadData);
    }
}
