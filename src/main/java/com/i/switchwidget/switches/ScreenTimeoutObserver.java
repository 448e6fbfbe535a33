/*
 * Watches the screen-off timeout setting for a ScreenTimeoutSwitch and redraws its icon straight
 * from the owner's fields. The redraw is skipped while no icon is attached.
 */
package com.i.switchwidget.switches;

import android.database.ContentObserver;
import android.os.Handler;

final class ScreenTimeoutObserver extends ContentObserver {

    final ScreenTimeoutSwitch owner;

    ScreenTimeoutObserver(ScreenTimeoutSwitch owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        int state = owner.getState();
        if (owner.icon != null) owner.icon.setImageResource(owner.icons[state]);
    }

}
