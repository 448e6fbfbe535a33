package com.i.launcher.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.app.launcher.R;

/**
 * Tells the user that the desktop is locked, so items cannot be moved.
 */
public final class LockNotifier {
    private LockNotifier() {
    }

    public static void showDesktopLocked(Context context, View anchor) {
        Toast.makeText(context, R.string.desktop_locked, Toast.LENGTH_SHORT).show();
    }
}
