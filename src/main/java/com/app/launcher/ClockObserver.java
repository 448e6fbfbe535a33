/*
 * Refreshes a digital clock's display format whenever observed content changes, delivering
 * callbacks through a Handler bound to the constructing thread.
 */
package com.app.launcher;

import android.database.ContentObserver;
import android.os.Handler;

final class ClockObserver extends ContentObserver
{
    public ClockObserver(DigitalClock clock)
    {
        super(new Handler());
        this.clock = clock;
    }

    final DigitalClock clock;

    @Override
    public final void onChange(boolean selfChange)
    {
        this.clock.refreshFormat();
    }
}
