package com.i.launcher.setting.sub;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * A list of colours whose entry values are ARGB ints; stored as an int, as LauncherProvider writes
 * the colour settings.
 */
public class ColorListPreference extends ListPreference {
    public ColorListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean persistString(String value) {
        // Long.parseLong also takes values above int range, and the cast wraps them: "4294967295"
        // is stored as -1.
        return persistInt((int) Long.parseLong(value));
    }

    @Override
    protected String getPersistedString(String defaultReturnValue) {
        // Without this check a missing key would read as "0" instead of the list's default.
        if (!getSharedPreferences().contains(getKey())) {
            return defaultReturnValue;
        }
        return String.valueOf(getPersistedInt(0));
    }
}
