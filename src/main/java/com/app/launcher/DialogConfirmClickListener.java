/*
 * Dialog button handler that unlocks the desktop through the launcher, whichever button was
 * pressed.
 */
package com.app.launcher;

import android.content.DialogInterface;

final class DialogConfirmClickListener implements DialogInterface.OnClickListener {
    final Launcher launcher;

    DialogConfirmClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.launcher.unlockDesktop();
    }
}
