/*
 * Redraws the clock widget's four digit images from the current time, choosing 24-hour or 12-hour
 * form from the system setting, then calls ClockWidget.onClockUpdated.
 */
package com.i.afastwidget;

import android.text.format.DateFormat;

import java.util.Calendar;

final class ClockUpdateRunnable
  implements Runnable
{
  ClockUpdateRunnable(ClockWidget clockWidget)
  {
    this.widget = clockWidget;
  }

  public final void run()
  {
    int minute = Calendar.getInstance().get(Calendar.MINUTE);
    int hour = 12;
    if (DateFormat.is24HourFormat(this.widget.getContext()))
    {
      hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }
    else
    {
      // 12-hour clock shows 12 instead of 0
      int hour12 = Calendar.getInstance().get(Calendar.HOUR);
      if (hour12 != 0)
        hour = hour12;
    }
    // The tens-of-hour image is blank below 10. For example, 9:05 shows blank, 9, 0, 5, while
    // 14:37 shows 1, 4, 3, 7; digitIcons is indexed by the digits 0 to 9.
    if (hour >= 10)
      this.widget.hourTens.setImageDrawable(this.widget.getResources().getDrawable(ClockWidget.digitIcons[(hour / 10)]));
    else
      this.widget.hourTens.setImageDrawable(null);
    this.widget.hourOnes.setImageDrawable(this.widget.getResources().getDrawable(ClockWidget.digitIcons[(hour % 10)]));
    this.widget.minuteTens.setImageDrawable(this.widget.getResources().getDrawable(ClockWidget.digitIcons[(minute / 10)]));
    this.widget.minuteOnes.setImageDrawable(this.widget.getResources().getDrawable(ClockWidget.digitIcons[(minute % 10)]));
    ClockWidget.onClockUpdated(this.widget);
  }

  final ClockWidget widget;
}
