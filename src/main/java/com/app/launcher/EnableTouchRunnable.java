package com.app.launcher;

/**
 * Runs 100 ms after a press is released and lets the next press animate.
 */
final class EnableTouchRunnable implements Runnable {
    final AppsSearchView view;

    EnableTouchRunnable(AppsSearchView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // This only re-enables touch; posting it 100 ms after release is the caller's job.
        AppsSearchView.enableTouch(view);
    }
}
