/*
 * Points the clock widget's hands at the current time and redraws the widget.
 */
package com.i.afastwidget;

import java.util.Calendar;

final class ClockRunnable implements Runnable {

    final ClockWidget2 widget;

    ClockRunnable(ClockWidget2 widget) {
        this.widget = widget;
    }

    @Override
    public final void run() {
        int hour = Calendar.getInstance().get(Calendar.HOUR);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        // Uses a 12-hour clock. The hour hand turns half a degree per minute, so 3:30 gives 210/2
        // = 105°. The minute hand turns 6° per minute.
        widget.hourHand.setRotation((hour * 60 + minute) / 2f);
        widget.minuteHand.setRotation(minute * 6);
        widget.invalidate();
    }
}
