/*
 * Redraws a digital clock with the current time and, unless a one-off skip was requested, reposts
 * itself for the next whole minute of uptime.
 */
package com.app.launcher;

import android.os.SystemClock;
import android.text.format.DateFormat;

final class ClockTicker implements Runnable
{
  ClockTicker(DigitalClock clock)
  {
      this.clock = clock;
  }
  final DigitalClock clock;
  @Override
  public final void run()
  {
    if (this.clock.paused)
      return;
    this.clock.calendar.setTimeInMillis(System.currentTimeMillis());
    this.clock.setText(DateFormat.format(this.clock.format, this.clock.calendar));
    this.clock.invalidate();
    if (!this.clock.skipNextTick)
    {
      long now = SystemClock.uptimeMillis();
      // Example: an uptime of 125000 ms gives 60000 - 5000 = 55000, so the next run falls at
      // 180000.
      long untilNextMinute = 60000L - now % 60000L;
      this.clock.handler.postAtTime(this.clock.ticker, now + untilNextMinute);
    }
    else {
      this.clock.skipNextTick = false;
    }
  }
}
