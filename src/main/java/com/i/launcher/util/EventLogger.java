package com.i.launcher.util;

import android.util.Log;

/**
 * Records usage events (category, action). There is no analytics backend here, so events go to
 * the log, where the debug log (pref_help_to_debug) picks them up.
 */
public final class EventLogger {
    static final String TAG = "LauncherEvent";

    private EventLogger() {
    }

    public static void logEvent(String category, String action) {
        // Info level, under one tag for every category.
        Log.i(TAG, category + ": " + action);
    }

    /**
     * Same as logEvent.
     */
    public static void log(String category, String action) {
        logEvent(category, action);
    }
}
