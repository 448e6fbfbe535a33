/*
 * Redraws the clock hands whenever a broadcast reaches this receiver. It posts the widget's tick
 * runnable to the widget's handler, so the update runs on that handler's thread.
 */
package com.i.afastwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UpdateReceiver extends BroadcastReceiver {
    final ClockWidget2 widget;

    UpdateReceiver(ClockWidget2 widget) {
        super();
        this.widget = widget;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The intent's action and extras are ignored.
        widget.handler.post(widget.tickRunnable);

    }

}
