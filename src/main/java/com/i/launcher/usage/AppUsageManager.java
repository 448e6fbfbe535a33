package com.i.launcher.usage;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.launcher.ShortcutInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Counts app launches per component and hour of the day, for the recent, most-used and
 * folder-preview orderings. Components are stored flattened ("package/class").
 */
public final class AppUsageManager extends SQLiteOpenHelper {
    /**
     * One instance, tied to the application context it was made with.
     */
    private static AppUsageManager sInstance;
    private final Context context;

    private AppUsageManager(Context context) {
        super(context, "app_usage.db", null, 1);
        this.context = context;
    }

    /** Made once per application. */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Made again when called with a different application context.
        if (sInstance == null || sInstance.context != app) {
            sInstance = new AppUsageManager(app);
        }
    }

    public static AppUsageManager getInstance(Context context) {
        init(context);
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // One row per component and hour (0 to 23): count is the launches in that hour, last the
        // latest launch time in milliseconds.
        db.execSQL("CREATE TABLE usage (component TEXT NOT NULL, hour INTEGER NOT NULL, count INTEGER NOT NULL,"
                + " last INTEGER NOT NULL, PRIMARY KEY (component, hour))");
    }

    /**
     * Only version 1 exists, so there is nothing to migrate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void recordLaunch(ComponentName component) {
        String name = component.flattenToString();
        // Local hour 0 to 23, bound as text; SQLite compares it with the INTEGER column by numeric
        // affinity, so "9" matches 9.
        String hour = String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        long now = System.currentTimeMillis();
        SQLiteDatabase db = getWritableDatabase();
        // Update first, then insert only when no row for this component and hour existed yet.
        db.execSQL("UPDATE usage SET count = count + 1, last = ? WHERE component = ? AND hour = ?",
                new Object[]{now, name, hour});
        // changes() counts the rows changed by the last statement on this connection; synchronized
        // keeps another launch from running in between.
        Cursor c = db.rawQuery("SELECT changes()", null);
        boolean updated = c.moveToFirst() && c.getInt(0) > 0;
        c.close();
        if (!updated) {
            ContentValues values = new ContentValues();
            values.put("component", name);
            values.put("hour", Integer.parseInt(hour));
            values.put("count", 1);
            values.put("last", now);
            db.insert("usage", null, values);
        }
    }

    /** Components, the most recently launched first. */
    public synchronized List<String> getRecentApps() {
        // All hours of a component count as one, ranked by its newest launch.
        return queryComponents("SELECT component FROM usage GROUP BY component ORDER BY MAX(last) DESC", null);
    }

    /** Components launched at this hour of the day, the most launched first. */
    public synchronized List<String> getMostUsedForHour(int hour) {
        // Equal counts go to the app launched most recently.
        return queryComponents("SELECT component FROM usage WHERE hour = ? ORDER BY count DESC, last DESC",
                new String[]{String.valueOf(hour)});
    }

    private List<String> queryComponents(String sql, String[] args) {
        ArrayList<String> result = new ArrayList<String>();
        Cursor c = getReadableDatabase().rawQuery(sql, args);
        try {
            while (c.moveToNext()) {
                result.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return result;
    }

    /** Orders shortcuts by their total launches, the most launched first. */
    public synchronized Comparator<ShortcutInfo> getComparator() {
        // The counts are read once; the comparator uses this snapshot, so launches after this call
        // do not change the order. Unlaunched apps count 0 and sort last.
        final HashMap<String, Integer> counts = new HashMap<String, Integer>();
        Cursor c = getReadableDatabase().rawQuery("SELECT component, SUM(count) FROM usage GROUP BY component", null);
        try {
            while (c.moveToNext()) {
                counts.put(c.getString(0), c.getInt(1));
            }
        } finally {
            c.close();
        }
        return new Comparator<ShortcutInfo>() {
            @Override
            public int compare(ShortcutInfo a, ShortcutInfo b) {
                // Both counts are zero or more, so the difference cannot overflow.
                return count(b) - count(a);
            }

            private int count(ShortcutInfo info) {
                ComponentName cn = info.getComponentName();
                Integer n = cn == null ? null : counts.get(cn.flattenToString());
                return n == null ? 0 : n;
            }
        };
    }

    /** Forgets an uninstalled package, off the calling thread. */
    public void deletePackageAsync(final String packageName) {
        new Thread("usage-delete") {
            @Override
            public void run() {
                deletePackage(packageName);
            }
        }.start();
    }

    /**
     * Compares the exact prefix "package/", so "com.a" does not remove "com.ab/..." and "_" or "%"
     * are no wildcards as in LIKE. Returns the rows deleted.
     */
    synchronized int deletePackage(String packageName) {
        return getWritableDatabase().delete("usage", "substr(component, 1, length(?)) = ?",
                new String[]{packageName + "/", packageName + "/"});
    }
}
