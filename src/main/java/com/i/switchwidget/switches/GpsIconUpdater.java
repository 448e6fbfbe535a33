/*
 * Runnable that GpsSwitch posts to the main thread. It draws the icon for one captured state and,
 * when owner.switchView is set, shows that view opaque for state 1 and half transparent otherwise.
 */
package com.i.switchwidget.switches;

final class GpsIconUpdater implements Runnable {

    final GpsSwitch owner;
    private final int state;

    GpsIconUpdater(GpsSwitch owner, int state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    public final void run() {
        owner.icon.setImageResource(owner.icons[this.state]);
        if (owner.switchView != null) {
            owner.switchView.setAlpha(this.state == 1 ? 1.0F : 0.5F);
        }
    }

}
