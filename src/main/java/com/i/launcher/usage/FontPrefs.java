package com.i.launcher.usage;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import java.io.File;

/**
 * The label font chosen for the launcher: a font file and its style, kept in the "font_prefs"
 * preferences. No font stored means the system font (getTypeface gives null).
 */
public final class FontPrefs {
    static final String PREFS = "font_prefs";
    static final String KEY_PATH = "font_path";
    static final String KEY_STYLE = "font_style";
    private static String loadedPath;
    private static Typeface typeface;

    private FontPrefs() {
    }

    /** Reads the stored font again, so a newly chosen one is used from now on. */
    public static synchronized void load(Context context) {
        String path = prefs(context).getString(KEY_PATH, null);
        // A stored path that is gone or is no file falls back to the system font.
        if (path == null || !new File(path).isFile()) {
            loadedPath = null;
            typeface = null;
        } else if (!path.equals(loadedPath)) {
            typeface = Typeface.createFromFile(path);
            loadedPath = path;
        }
    }

    public static synchronized Typeface getTypeface(Context context) {
        // Both null means nothing loaded yet, or the system font; with the system font the
        // preferences are read again on each call.
        if (loadedPath == null && typeface == null) {
            load(context);
        }
        return typeface;
    }

    public static int getTypefaceStyle(Context context) {
        // Typeface.NORMAL when no style is stored.
        return prefs(context).getInt(KEY_STYLE, Typeface.NORMAL);
    }

    public static int getTextStyle(Context context) {
        return getTypefaceStyle(context);
    }

    /** DeviceProfile hands this to setTypeface with the font, so it is the font's style. */
    public static int getLabelStyle(Context context) {
        return getTypefaceStyle(context);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
