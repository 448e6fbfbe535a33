/*
 * Counts countdownSeconds down once a second on countdownView by reposting the activity's
 * countdownTask.
 */
package com.welrovan.tools;

final class CPUMonitorCountdownTask implements Runnable {
    final CPUMonitorActivity activity;

    CPUMonitorCountdownTask(CPUMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The number is shown before the decrement, so a start of 3 displays 3, 2, 1; the run that
        // finds 0 shows nothing and stops reposting.
        if (this.activity.countdownSeconds > 0) {
            this.activity.countdownView.setText(String.valueOf(this.activity.countdownSeconds));
            this.activity.countdownSeconds--;
            this.activity.countdownView.postDelayed(this.activity.countdownTask, 1000L);
        }
    }
}
