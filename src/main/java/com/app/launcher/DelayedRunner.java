package com.app.launcher;

import android.os.Handler;
import android.os.Looper;

/**
 * One-shot timer on the main thread: schedule again to move the time, cancel to drop it.
 */
public class DelayedRunner implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AlarmListener listener;
    private boolean pending;

    public final void setListener(AlarmListener listener) {
        this.listener = listener;
    }

    public final void schedule(int delayMs) {
        // Removing first keeps at most one run queued, so scheduling again moves the time instead
        // of adding a run.
        handler.removeCallbacks(this);
        pending = true;
        handler.postDelayed(this, delayMs);
    }

    public final void cancel() {
        handler.removeCallbacks(this);
        pending = false;
    }

    public final boolean isPending() {
        return pending;
    }

    @Override
    public final void run() {
        // Cleared before the listener runs, so onAlarm can schedule again and stay pending.
        pending = false;
        if (listener != null) {
            listener.onAlarm(this);
        }
    }
}
