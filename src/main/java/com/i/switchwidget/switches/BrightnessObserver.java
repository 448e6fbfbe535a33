/*
 * Watches brightness settings for a BrightnessSwitch. On any change it re-reads the level and
 * reports, as the old state, the level before it in the toggle cycle. So auto (3) is reported as
 * coming from high (2), and low (0) as coming from auto (3).
 */
package com.i.switchwidget.switches;

import android.database.ContentObserver;
import android.os.Handler;

final class BrightnessObserver extends ContentObserver {

    final BrightnessSwitch owner;

    BrightnessObserver(BrightnessSwitch owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public final void onChange(boolean selfChange) {
        switch (owner.getState()) {
            case 0:
                owner.onStateChanged(3, 0);
                break;
            case 1:
                owner.onStateChanged(0, 1);
                break;
            case 2:
                owner.onStateChanged(1, 2);
                break;
            case 3:
                owner.onStateChanged(2, 3);
                break;
        }
    }

}
