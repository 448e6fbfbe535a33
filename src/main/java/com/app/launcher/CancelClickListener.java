package com.app.launcher;

import android.content.DialogInterface;

/**
 * If the dialog is cancelled by the user, then reset gestures on the launcher
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
    final GestureDialog owner;

    CancelClickListener(GestureDialog gestureDialog) {
        owner = gestureDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Cancel only resets gestures on the launcher and leaves the stored action list alone.
        owner.launcher.resetGestures();
    }
}
