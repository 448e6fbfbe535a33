package com.i.launcher.util;

import android.content.Context;
import android.view.View;

import com.app.launcher.Launcher;

/**
 * Tells the user that the desktop is locked, so items cannot be moved; the launcher's dialog offers
 * to unlock it.
 */
public final class LockNotifier {
    private LockNotifier() {
    }

    /**
     * The context must be the Launcher activity; any other context fails the cast.
     */
    public static void showDesktopLocked(Context context, View anchor) {
        ((Launcher) context).showDesktopLocked();
    }
}
