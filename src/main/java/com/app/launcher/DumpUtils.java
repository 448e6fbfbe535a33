package com.app.launcher;

import android.util.Log;

import java.util.ArrayList;

/**
 * Writes a list of the model to the log, one line per entry.
 */
final class DumpUtils {
    private DumpUtils() {
    }

    /**
     * Each entry is logged through string concatenation, so a null entry prints "null". An empty
     * list logs only the size line.
     */
    static void dump(String label, ArrayList list) {
        Log.d("Launcher.Model", label + " size=" + list.size());
        for (Object o : list) {
            Log.d("Launcher.Model", "   " + o);
        }
    }
}
