/*
 * Animates levelDrawable back and forth by reposting itself every 16 ms on countdownView. It keeps
 * running until CPUMonitorHandler removes it from that view's queue.
 */
package com.welrovan.tools;

/**
 * Drives levelDrawable up and down between 0 and 10000, the drawable level range, in steps of 100
 * once a frame.
 */
final class CPUMonitorLevelTask implements Runnable {
    final CPUMonitorActivity activity;

    CPUMonitorLevelTask(CPUMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The bounds use <= and >=, so a value that overshoots still reverses; a full sweep from 0
        // to 10000 takes 100 steps, about 1.6 s.
        if (this.activity.levelValue <= 0) {
            this.activity.levelRising = true;
        }
        if (this.activity.levelValue >= 10000) {
            this.activity.levelRising = false;
        }
        if (this.activity.levelRising) {
            this.activity.levelValue += 100;
            this.activity.levelDrawable.setLevel(this.activity.levelValue);
            this.activity.countdownView.postDelayed(this.activity.levelTask, 16L);
        } else {
            this.activity.levelValue -= 100;
            this.activity.levelDrawable.setLevel(this.activity.levelValue);
            this.activity.countdownView.postDelayed(this.activity.levelTask, 16L);
        }
    }
}
