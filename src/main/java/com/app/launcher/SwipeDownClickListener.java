package com.app.launcher;

import android.view.View;

import com.i.launcher.gesture.AppChooserActivity;

/**
 * Listens for a click on one of the gesture buttons, and starts the activity that opens the dialog
 * to select a gesture action
 */

final class SwipeDownClickListener implements View.OnClickListener {
    final GestureDialog owner;

    SwipeDownClickListener(GestureDialog gestureDialog) {
        owner = gestureDialog;
    }

    @Override
    public final void onClick(View v) {
        // 4 is the swipe-down direction code that showDialog matches in stored entries.
        AppChooserActivity.start(owner.launcher, 4);
    }
}
