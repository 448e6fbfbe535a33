/*
 * Click handler that forwards any click to the launcher's home action, whatever view was clicked.
 */
package com.app.launcher;

import android.view.View;

final class HomeClickListener implements View.OnClickListener {
    final Launcher launcher;

    HomeClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onClick(View view) {
        this.launcher.onHomeClick();
    }
}
