/*
 * Restarts a digital clock's minute ticker when the screen turns on, creating the handler and
 * ticker first if either is missing, then posting the ticker to run at once.
 */
package com.app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ClockReceiver extends BroadcastReceiver
{
    final DigitalClock clock;

    ClockReceiver(DigitalClock clock)
    {
        this.clock = clock;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction()))
        {
            // This extra run only redraws the time; the flag stops it from scheduling another
            // minute callback.
            this.clock.skipNextTick = true;
            if ((this.clock.handler == null) || (this.clock.ticker == null))
                this.clock.initTicker();
            this.clock.handler.post(this.clock.ticker);
        }
    }
}
