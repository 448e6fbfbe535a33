/*
 * Click handler that forwards any click to the launcher's workspace click action, whatever view
 * was clicked.
 */
package com.app.launcher;

import android.view.View;

final class WorkspaceClickListener implements View.OnClickListener {
    final Launcher launcher;

    WorkspaceClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onClick(View view) {
        this.launcher.onWorkspaceClick();
    }
}
