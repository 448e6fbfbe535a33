package com.app.launcher;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.xmlpull.v1.XmlPullParser;

/**
 * The launcher database: the favorites table (desktop, dock and folder items) and the
 * workspaceScreens table (screen ids in their order). Ids are handed out here, never by SQLite.
 */
final class DatabaseHelper extends SQLiteOpenHelper {
    static final String DATABASE_NAME = "launcher.db";
    static final int DATABASE_VERSION = 1;
    private final Context context;
    /**
     * -1 means not loaded; onCreate sets 0, and otherwise onOpen reads the table's highest id.
     */
    private long maxItemId = -1;
    private long maxScreenId = -1;

    DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh database has no rows, so counting starts at 0 and the first id handed out is 1.
        maxItemId = 0;
        maxScreenId = 0;
        // Rows always carry an _id set by this class; appWidgetId -1 is the value DeleteDropTarget
        // treats as having no id to free.
        db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY, title TEXT, intent TEXT,"
                + " container INTEGER, screen INTEGER, cellX INTEGER, cellY INTEGER, spanX INTEGER,"
                + " spanY INTEGER, itemType INTEGER, appWidgetId INTEGER NOT NULL DEFAULT -1,"
                + " appWidgetProvider TEXT, iconType INTEGER, iconPackage TEXT, iconResource TEXT,"
                + " icon BLOB, modified INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE " + WorkspaceScreens.TABLE + " (_id INTEGER PRIMARY KEY, screenRank INTEGER,"
                + " modified INTEGER NOT NULL DEFAULT 0)");
        // The provider learns the database is new; the prefs flag outlives a restart until
        // clearFlagEmptyDb.
        LauncherProvider.newDatabase = true;
        setFlagEmptyDb(true);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // Skipped when onCreate has already set the counters, so a new database isn't queried.
        if (maxItemId < 0) {
            maxItemId = queryMaxId(db, "favorites");
        }
        if (maxScreenId < 0) {
            maxScreenId = queryMaxId(db, WorkspaceScreens.TABLE);
        }
    }

    private static long queryMaxId(SQLiteDatabase db, String table) {
        Cursor c = db.rawQuery("SELECT MAX(_id) FROM " + table, null);
        try {
            // An empty table gives a NULL maximum, read as 0.
            return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    private void setFlagEmptyDb(boolean empty) {
        // commit writes synchronously, so the flag is stored when onCreate returns.
        context.getSharedPreferences("com.i.launcher.prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("EMPTY_DATABASE_CREATED", empty).commit();
    }

    void clearFlagEmptyDb() {
        setFlagEmptyDb(false);
    }

    synchronized long generateNewItemId() {
        // Opening the database runs onCreate or onOpen first, so the counter is loaded before it
        // is incremented.
        getWritableDatabase();
        return ++maxItemId;
    }

    synchronized void updateMaxItemId(long id) {
        // Keeps the counter at or above ids that come from outside, e.g. counter 5 and id 9 make
        // the next id 10.
        maxItemId = Math.max(maxItemId, id);
    }

    synchronized long generateNewScreenId() {
        getWritableDatabase();
        return ++maxScreenId;
    }

    synchronized void updateMaxScreenId(long id) {
        maxScreenId = Math.max(maxScreenId, id);
    }

    synchronized long getMaxScreenId() {
        getWritableDatabase();
        return maxScreenId;
    }

    /** Writes a folder row (values hold its place and title); returns its id, or -1. */
    long createFolderInDatabase(SQLiteDatabase db, ContentValues values) {
        // The id is taken even if the insert fails.
        long id = generateNewItemId();
        values.put("_id", id);
        values.put("itemType", 2);
        values.put("spanX", 1);
        values.put("spanY", 1);
        // insertRow below 0 means failure.
        return LauncherProvider.insertRow(db, "favorites", values) < 0 ? -1 : id;
    }

    /**
     * Writes the items of a default layout xml: each appwidget element is one of the launcher's
     * own widgets (className, screen, x, y, spanX, spanY) on the desktop, each folder element an
     * empty folder (title in place of className). Returns the rows written.
     */
    int loadFavorites(SQLiteDatabase db, int resId) {
        int count = 0;
        XmlResourceParser parser = context.getResources().getXml(resId);
        try {
            ContentValues values = new ContentValues();
            int type;
            // Only start tags named folder or appwidget are used; everything else, end tags
            // included, is skipped.
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                boolean folder = "folder".equals(parser.getName());
                if (type != XmlPullParser.START_TAG || !folder && !"appwidget".equals(parser.getName())) {
                    continue;
                }
                values.clear();
                // The id is taken before the insert, so a failed row still uses one up.
                values.put("_id", generateNewItemId());
                values.put("container", -100);
                // A missing or non-numeric attribute throws and ends the whole parse; rows already
                // written stay.
                values.put("screen", Integer.parseInt(parser.getAttributeValue(null, "screen")));
                values.put("cellX", Integer.parseInt(parser.getAttributeValue(null, "x")));
                values.put("cellY", Integer.parseInt(parser.getAttributeValue(null, "y")));
                values.put("spanX", Integer.parseInt(parser.getAttributeValue(null, "spanX")));
                values.put("spanY", Integer.parseInt(parser.getAttributeValue(null, "spanY")));
                if (folder) {
                    values.put("itemType", 2);
                    values.put("title", parser.getAttributeValue(null, "title"));
                } else {
                    values.put("itemType", CustomWidgets.ITEM_TYPE_CUSTOM_WIDGET);
                    // Stored as "package/className".
                    values.put("appWidgetProvider", context.getPackageName() + "/" + parser.getAttributeValue(null, "className"));
                }
                if (LauncherProvider.insertRow(db, "favorites", values) >= 0) {
                    count++;
                }
            }
        } catch (Exception e) {
            // Any error still returns the count of rows written so far.
            android.util.Log.w("Launcher.Provider", "Bad default workspace", e);
        } finally {
            parser.close();
        }
        return count;
    }
}
