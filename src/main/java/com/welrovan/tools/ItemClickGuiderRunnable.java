/*
 * Shows the activity's force-stop guider when run, after a list item tap on API 17 and up.
 */
package com.welrovan.tools;

final class ItemClickGuiderRunnable implements Runnable {
    final CPUMonitorItemClickListener clickListener;

    ItemClickGuiderRunnable(CPUMonitorItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    public final void run() {
        clickListener.activity.guiderView.show();
    }
}
