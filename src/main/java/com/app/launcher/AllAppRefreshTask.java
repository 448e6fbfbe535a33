package com.app.launcher;

/**
 * A Runnable that calls AllAppActivity.access$1700 on the held activity each time it runs.
 */
final class AllAppRefreshTask implements Runnable {
    final AllAppActivity activity;
    AllAppRefreshTask(AllAppActivity activity) {
    	this.activity = activity;
    }

    @Override
    public final void run() {
    	AllAppActivity.access$1700(activity);
    }
}
