package com.app.launcher;

import android.view.KeyEvent;
import android.view.View;

/** Leaves every key of a folder item to the default handling. */
final class NoOpKeyListener implements View.OnKeyListener {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false leaves each key to the view's default handling.
        return false;
    }
}
