package com.welrovan.tools;

/**
 * Animates the battery progress view from 0 up to 100 minus startLevel, one step per run, by
 * reposting itself on the view's message queue after each step's delay.
 */
final class BatterySaverProgressTask implements Runnable {
    final BatterySaverActivity activity;

    BatterySaverProgressTask(BatterySaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // At startLevel 100 the divisor below would be zero, so the view is set straight to 0
        // instead.
        if (this.activity.startLevel == 100) {
            this.activity.progressView.setProgress(100 - this.activity.startLevel);
        } else {
            // The whole sweep takes about 500 ms; e.g. startLevel 75 gives 500 / 25 = 20 ms per
            // step.
            long delay = 500 / (100 - this.activity.startLevel);
            if (this.activity.currentLevel == -1 || !this.activity.running) {
                this.activity.updateBatteryLevel();
                this.activity.currentLevel++;
            }
            if (this.activity.currentLevel <= 100 - this.activity.startLevel) {
                this.activity.progressView.setProgress(this.activity.currentLevel);
                // Reposting after the delay stops once currentLevel passes the target, which ends
                // the loop.
                this.activity.progressView.postDelayed(this, delay);
            }
        }
    }
}
