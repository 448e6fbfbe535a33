/*
 * Observes the allowed-location-providers setting for a GpsSwitch. On each change it passes the
 * freshly read state on, with 0 as the old state.
 */
package com.i.switchwidget.switches;

import android.database.ContentObserver;

final class GpsObserver extends ContentObserver {

    final GpsSwitch owner;

    GpsObserver(GpsSwitch owner) {
        // With no Handler, callbacks can arrive off the main thread, which is why GpsSwitch posts
        // its icon update to the main looper.
        super(null);
        this.owner = owner;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        int state = owner.getState();
        owner.onStateChanged(0, state);
    }

}
