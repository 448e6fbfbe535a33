package com.app.launcher;

import android.view.View;
import android.view.ViewConfiguration;

/** Performs a view's long click once a press has lasted the long press timeout. */
final class LongPressHelper implements Runnable {
    private final View view;
    private boolean pending;

    LongPressHelper(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        // The long click is skipped if the press was cancelled, the view was detached, or its
        // window lost focus in the meantime.
        if (pending && view.getParent() != null && view.hasWindowFocus()) {
            pending = false;
            view.performLongClick();
        }
    }

    void postCheckForLongPress() {
        pending = true;
        view.postDelayed(this, ViewConfiguration.getLongPressTimeout());
    }

    void cancelLongPress() {
        // Clearing pending too means a run() reached later does nothing.
        pending = false;
        view.removeCallbacks(this);
    }
}
