/*
 * Dialog button handler that turns on the swipe down gesture: it flags the change on Workspace,
 * stores "1" under pref_guesture_swipe_down and checks the given box.
 */
package com.app.launcher;

import android.content.DialogInterface;
import android.preference.CheckBoxPreference;

import com.i.launcher.setting.prefs.LauncherPreferences;

final class SwipeDownGestureEnableListener implements DialogInterface.OnClickListener {
    private final CheckBoxPreference checkBox;
    final LauncherSetting settings;

    SwipeDownGestureEnableListener(LauncherSetting settings, CheckBoxPreference checkBoxPreference) {
        this.settings = settings;
        this.checkBox = checkBoxPreference;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The flag is static on Workspace, so it is shared by every instance rather than tied to
        // this screen.
        Workspace.gestureSettingChanged = true;
        LauncherPreferences.setPreferenceString(this.settings, "pref_guesture_swipe_down", "1");
        this.checkBox.setChecked(true);
    }
}
