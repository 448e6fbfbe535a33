/*
 * Dialog button handler that writes 5 to the key_later_counts entry of the default shared
 * preferences.
 */
package com.app.launcher;

import android.app.Activity;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

final class DisableLaterCountListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    final LauncherSetting settings;

    DisableLaterCountListener(LauncherSetting settings, Activity activity) {
        this.settings = settings;
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // commit() writes synchronously before the handler returns; the dialog and the button
        // index are ignored.
        PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putInt("key_later_counts", 5).commit();
    }
}
