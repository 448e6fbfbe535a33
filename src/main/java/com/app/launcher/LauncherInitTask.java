package com.app.launcher;

/**
 * Start-up work off the main thread: opens (on a first start, creates) the launcher database
 * through the provider, and copies the app classification database out of the assets, so the
 * first load does not wait for either.
 */
final class LauncherInitTask implements Runnable {
    final LauncherApplication application;

    LauncherInitTask(LauncherApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        android.database.Cursor c = application.getContentResolver().query(WorkspaceScreens.CONTENT_URI, null, null, null, null);
        if (c != null) {
            c.close();
        }
        DatabaseManager.init(application);
        android.database.sqlite.SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("appclassify.db");
        if (db != null) {
            db.close();
        }
    }
}
