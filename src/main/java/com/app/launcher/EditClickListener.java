/*
 * Click handler that forwards any click to the launcher's edit action, whatever view was clicked.
 */
package com.app.launcher;

import android.view.View;

final class EditClickListener implements View.OnClickListener {
    final Launcher launcher;

    EditClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onClick(View view) {
        this.launcher.onEditClick();
    }
}
