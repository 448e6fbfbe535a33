/*
 * Dialog button handler bound to a mode and a package name. In mode 1 any button opens that
 * package's store page; other modes do nothing.
 */
package com.app.launcher;

import android.content.DialogInterface;

import com.i.launcher.util.SystemUtils;

final class DialogOptionClickListener implements DialogInterface.OnClickListener {
    final Launcher launcher;
    private final int mode;
    private final String packageName;

    DialogOptionClickListener(Launcher launcher, int mode, String packageName) {
        this.launcher = launcher;
        this.mode = mode;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Ignores the pressed button index; only the mode decides what happens.
        if (this.mode == 1) {
            SystemUtils.openPlayStoreUrl(this.launcher, this.packageName);
        }
    }
}
