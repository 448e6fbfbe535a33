/*
 * A dialog button handler that starts SettingCommonActivity through the activity reached via
 * owner.activity. The intent is built with the application context and FLAG_ACTIVITY_NEW_TASK, and
 * the handler ignores which button was pressed.
 */
package com.app.launcher;

import android.content.DialogInterface;
import android.content.Intent;

final class SettingsRedirectListener implements DialogInterface.OnClickListener {

    final HideAppsTipListener owner;

    SettingsRedirectListener(HideAppsTipListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setClass(owner.activity.getApplicationContext(), SettingCommonActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.activity.startActivity(intent);
    }
}
