/*
 * Handles the dialog's Manually button by logging the choice and starting hibernation while the
 * accessibility service is not connected.
 */
package com.welrovan.tools;

import android.content.DialogInterface;

import com.i.launcher.util.EventLogger;

final class HibernateManualDialogListener implements DialogInterface.OnClickListener {
    final HibernateButtonClickListener dialogListener;

    HibernateManualDialogListener(HibernateButtonClickListener listener) {
        dialogListener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EventLogger.logEvent("Research", "BSaver_clickHiberManual");
        dialogListener.activity.startHibernate();
    }
}
