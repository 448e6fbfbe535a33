/*
 * Edit-mode click handler that makes the current workspace page home and logs the event. It acts
 * only when the view is not yet selected, so repeat clicks do nothing.
 */
package com.app.launcher;

import android.view.View;

import com.i.launcher.util.EventLogger;

final class SelectHomeClickListener implements View.OnClickListener {
    final Launcher launcher;

    SelectHomeClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onClick(View view) {
        if (!view.isSelected()) {
            view.setSelected(true);
            Launcher.workspace.setCurrentPageAsHome();
            EventLogger.logEvent("EditMode", "SelectHome");
        }
    }
}
