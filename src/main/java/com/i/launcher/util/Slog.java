package com.i.launcher.util;

import android.util.Log;

/**
 * Debug logging with a tag per topic.
 */
public final class Slog {
    private Slog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * debug and log are the same as d.
     */
    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void log(String tag, String message) {
        d(tag, message);
    }
}
