/*
 * Starts hibernation of the apps the user checked, by one of three paths. With nothing checked it
 * shows a toast instead. Below API 16 it may first show a one-time help dialog. From API 16 it
 * starts at once when the accessibility service is connected, and otherwise asks whether to go
 * through the settings or go on manually.
 */
package com.welrovan.tools;

import android.app.AlertDialog;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.i.accessibility.NotificationAccessibilityService;
import com.app.launcher.R;
import com.i.launcher.util.EventLogger;

final class HibernateButtonClickListener implements View.OnClickListener {
    final HibernateActivity activity;

    HibernateButtonClickListener(HibernateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        EventLogger.logEvent("Research", "BSaver_clickHiberSelectedApp");
        // Acts as a flag of 0 or 1; the loop does not stop at the first checked item, but the
        // result is the same.
        int anyChecked = 0;
        for (int index = 0; index < activity.items.size(); index++) {
            if (((HibernateItem) activity.items.get(index)).checked) {
                anyChecked = 1;
            }
        }
        if (anyChecked == 0) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.please_select), 1000).show();
        } else if (Build.VERSION.SDK_INT < 16) {
            // Below API 16 the first run shows a help dialog once and saves the flag so it is not
            // shown again; hibernation starts when the user taps its OK.
            if (activity.firstOpen) {
                new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.start_hibernate_help))
                        .setMessage(activity.getString(R.string.start_hibernate_details_bellow_android4_2))
                        .setPositiveButton(activity.getString(R.string.ok), new HibernateOkDialogListener(this)).create().show();
                // The flag is saved when the dialog is shown, not when OK is tapped, so closing
                // the dialog any other way also keeps it from showing again.
                activity.getSharedPreferences("com.i.launcher.prefs", 0).edit().putBoolean("first_open_hibernate_key", false)
                        .commit();
            } else {
                activity.startHibernate();
            }
        } else if (NotificationAccessibilityService.connected) {
            activity.startHibernate();
        } else {
            // Auto opens the accessibility settings; Manually starts hibernation without the
            // service.
            new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.start_service))
                    .setMessage(activity.getString(R.string.start_service_details))
                    .setPositiveButton(activity.getString(R.string.auto), new HibernateAutoDialogListener(this))
                    .setNegativeButton(activity.getString(R.string.manually), new HibernateManualDialogListener(this)).create().show();
        }
    }
}
