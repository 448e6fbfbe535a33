package com.app.launcher;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

/**
 * Runs the model's bind tasks on the main thread one at a time, so that clear() can still drop
 * the ones not yet run. Tasks of a higher priority go ahead of those of a lower one.
 */
final class WorkerQueue implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedList<Runnable> queue = new LinkedList<Runnable>();
    private final LinkedList<Integer> priorities = new LinkedList<Integer>();

    @Override
    public void run() {
        Runnable r;
        synchronized (queue) {
            // A run can find the queue empty after clear() has dropped its task, or once every
            // queued task has already been run.
            if (queue.isEmpty()) {
                return;
            }
            r = queue.removeFirst();
            priorities.removeFirst();
        }
        // The task runs outside the lock, so other threads can post or clear while it runs.
        r.run();
    }

    void postWithPriority(Runnable r, int priority) {
        synchronized (queue) {
            int i = priorities.size();
            // Steps back past lower priorities only, so a new task goes after every task of equal
            // or higher priority. Equal priorities keep FIFO order.
            while (i > 0 && priorities.get(i - 1) < priority) {
                i--;
            }
            queue.add(i, r);
            priorities.add(i, priority);
        }
        // Each post adds one callback, and each run takes one task.
        handler.post(this);
    }

    void post(Runnable r) {
        postWithPriority(r, 0);
    }

    void clear() {
        synchronized (queue) {
            queue.clear();
            priorities.clear();
        }
        handler.removeCallbacks(this);
    }
}
