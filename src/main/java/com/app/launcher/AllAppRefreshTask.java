package com.app.launcher;

/**
 * A Runnable that calls AllAppActivity.loadApps on the held activity each time it runs.
 */
final class AllAppRefreshTask implements Runnable {
    final AllAppActivity activity;
    AllAppRefreshTask(AllAppActivity activity) {
    	this.activity = activity;
    }

    @Override
    public final void run() {
    	AllAppActivity.loadApps(activity);
    }
}
