/*
 * Stops the clock widget's ticking when the screen turns off and resumes it when the screen turns
 * on. On screen-on it acts only while the widget's window is visible.
 */
package com.i.afastwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class ScreenReceiver2 extends BroadcastReceiver {
    final ClockWidget2 widget;

    ScreenReceiver2(ClockWidget2 widget) {
        super();
        this.widget = widget;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action.equals(Intent.ACTION_SCREEN_ON)) {
            if (widget.getWindowVisibility() == View.VISIBLE) {
                if (widget.tickRunnable != null && widget.handler != null) {
                    // Redraws the hands at once so they show the current time before the next
                    // tick.
                    widget.handler.post(widget.tickRunnable);
                }
                widget.startTicking();
            }
        } else if(action.equals(Intent.ACTION_SCREEN_OFF)) {
            widget.stopTicking();
        }

    }

}
