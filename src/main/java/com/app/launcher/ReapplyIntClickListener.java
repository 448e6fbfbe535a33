/*
 * Dialog button handler that holds one int captured at construction and passes it to
 * LauncherSetting.reapplyValue when a button is clicked.
 */
package com.app.launcher;

import android.content.DialogInterface;

final class ReapplyIntClickListener implements DialogInterface.OnClickListener {
    private final int value;
    final LauncherSetting settings;

    ReapplyIntClickListener(LauncherSetting settings, int value) {
        this.settings = settings;
        this.value = value;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LauncherSetting.reapplyValue(this.settings, this.settings, this.value);
    }
}
