/*
 * Handles the dialog's Auto button: it logs the choice and opens the system accessibility settings
 * screen.
 */
package com.welrovan.tools;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.i.launcher.util.EventLogger;

final class HibernateAutoDialogListener implements DialogInterface.OnClickListener {
    final HibernateButtonClickListener dialogListener;

    HibernateAutoDialogListener(HibernateButtonClickListener listener) {
        dialogListener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EventLogger.logEvent("Research", "BSaver_clickHiberAuto");
        dialogListener.activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }
}
