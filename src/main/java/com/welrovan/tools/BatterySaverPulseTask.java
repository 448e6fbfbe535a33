/*
 * Sweeps pulseView's progress from 0 up to 100 minus pulseStart, one step per run, by reposting
 * itself. It then resets pulseLevel to 0 and stops until it is posted again.
 */
package com.welrovan.tools;

final class BatterySaverPulseTask implements Runnable {
    final BatterySaverActivity activity;

    BatterySaverPulseTask(BatterySaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Same timing as the progress task: pulseStart 80 gives 500 / 20 = 25 ms per step;
        // pulseStart 100 takes 500 ms.
        long delay = 500 / Math.max(1, 100 - this.activity.pulseStart);
        // In the downward state pulseLevel counts back; reaching -1 flips it upward in the next
        // check, so a sweep never shows a value below 0.
        if (this.activity.pulseLevel == 100 || this.activity.pulseDown) {
            this.activity.pulseDown = true;
            this.activity.pulseLevel--;
        }
        if (this.activity.pulseLevel == -1 || !this.activity.pulseDown) {
            this.activity.pulseDown = false;
            this.activity.pulseLevel++;
        }
        // Past the target, for example 21 when pulseStart is 80, the task does not repost, which
        // ends the sweep with pulseDown set for the next start.
        if (this.activity.pulseLevel <= 100 - this.activity.pulseStart) {
            this.activity.pulseView.setProgress(this.activity.pulseLevel);
            this.activity.pulseView.postDelayed(this, delay);
        } else {
            this.activity.pulseDown = true;
            this.activity.pulseLevel = 0;
        }
    }
}
