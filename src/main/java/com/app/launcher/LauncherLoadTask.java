/*
 * Builds a fresh load-data holder and fills it through the launcher on a background thread. On the
 * main thread it then publishes the holder to the launcher's static field and calls
 * applyLoadedData.
 */
package com.app.launcher;

import android.os.AsyncTask;

final class LauncherLoadTask extends AsyncTask {
    final Launcher launcher;

    LauncherLoadTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        LauncherLoadData loadData = new LauncherLoadData((byte) 0);
        this.launcher.loadData(loadData);
        return loadData;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Launcher.loadedData = (LauncherLoadData) result;
        this.launcher.applyLoadedData();
    }
}
