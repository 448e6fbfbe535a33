/*
 * On click, builds and shows a themed alert dialog with the hide-apps tips title and message. The
 * OK button gets a SettingsRedirectListener that holds this listener and reaches the activity
 * through its activity field. Cancel passes a null listener, so it only dismisses the dialog.
 */
package com.app.launcher;

import android.app.AlertDialog;
import android.view.View;

final class HideAppsTipListener implements View.OnClickListener {

    final HideAppsShowActivity activity;

    HideAppsTipListener(HideAppsShowActivity hideAppsShowActivity) {
        this.activity = hideAppsShowActivity;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this.activity, R.style.HoloLightAlertDialog);
        builder.setTitle(
                this.activity.getResources().getString(R.string.hide_apps_tips_title))
                .setMessage(
                        this.activity.getResources().getString(R.string.hide_apps_tips_message))
                .setPositiveButton(this.activity.getString(R.string.ok),
                        new SettingsRedirectListener(this))
                .setNegativeButton(this.activity.getString(R.string.cancel),null);

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
