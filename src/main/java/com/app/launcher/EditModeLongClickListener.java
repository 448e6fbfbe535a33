/*
 * Long-click handler that opens the system settings screen and logs an event under the Launcher
 * category.
 */
package com.app.launcher;

import android.view.View;

import com.i.launcher.util.ComponentUtils;
import com.i.launcher.util.EventLogger;

final class EditModeLongClickListener implements View.OnLongClickListener {
    final Launcher launcher;

    EditModeLongClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final boolean onLongClick(View view) {
        ComponentUtils.openSystemSettings(this.launcher);
        EventLogger.logEvent("Launcher", "editMode_SYS_setting_by_long_click");
        // Returning true consumes the long press, so no ordinary click follows on release.
        return true;
    }
}
