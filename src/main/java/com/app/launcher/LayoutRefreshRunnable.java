package com.app.launcher;

/** Fits the resize frame to its widget again, animated, once a resize has begun. */
final class LayoutRefreshRunnable implements Runnable {
    private final AppWidgetResizeFrame layout;

    LayoutRefreshRunnable(AppWidgetResizeFrame layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // True makes the refit animate rather than jump to the widget's bounds.
        layout.updateFramePosition(true);
    }
}
