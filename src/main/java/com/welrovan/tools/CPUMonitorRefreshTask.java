/*
 * Calls refreshAppList on the activity, so a reload can be posted to a message queue.
 */
package com.welrovan.tools;

final class CPUMonitorRefreshTask implements Runnable {
    final CPUMonitorActivity activity;

    CPUMonitorRefreshTask(CPUMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.refreshAppList();
    }
}
