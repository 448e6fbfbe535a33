/*
 * Finishes adding an app widget later. When run, it hands the widget id and host view to the
 * launcher together with the container and screen from the pending add info.
 */
package com.app.launcher;

import android.appwidget.AppWidgetHostView;

final class WidgetRestoreRunnable implements Runnable {
    private final AppWidgetHostView hostView;
    final Launcher launcher;
    private final int widgetId;

    WidgetRestoreRunnable(Launcher launcher, int widgetId, AppWidgetHostView hostView) {
        this.launcher = launcher;
        this.widgetId = widgetId;
        this.hostView = hostView;
    }

    @Override
    public final void run() {
        // Container and screen are read from pendingAddInfo when run executes, not at
        // construction, so that info must still describe this widget.
        this.launcher.completeAddAppWidget(this.widgetId, this.launcher.pendingAddInfo.container, this.launcher.pendingAddInfo.screenId, this.hostView);
    }
}
