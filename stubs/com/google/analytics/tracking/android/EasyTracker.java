// Stand-in for Google Analytics v2's EasyTracker (no longer served by any registry): screen starts
// and stops and exceptions are written to the log instead of being sent.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.util.Log;

public class EasyTracker {
    private static final EasyTracker INSTANCE = new EasyTracker();
    private static final Tracker TRACKER = new Tracker();

    public static EasyTracker getInstance() {
        return INSTANCE;
    }

    public static Tracker getTracker() {
        return TRACKER;
    }

    public void activityStart(Activity activity) {
        Log.i("EasyTracker", "start " + activity.getClass().getName());
    }

    public void activityStop(Activity activity) {
        Log.i("EasyTracker", "stop " + activity.getClass().getName());
    }

    public static class Tracker {
        public void trackException(String description, boolean fatal) {
            Log.w("EasyTracker", "exception " + description + (fatal ? " (fatal)" : ""));
        }
    }
}
