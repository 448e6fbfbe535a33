/*
 * Starts hibernation when OK is tapped on the help dialog shown below API 16, with no event
 * logged.
 */
package com.welrovan.tools;

import android.content.DialogInterface;

final class HibernateOkDialogListener implements DialogInterface.OnClickListener {
    final HibernateButtonClickListener dialogListener;

    HibernateOkDialogListener(HibernateButtonClickListener listener) {
        dialogListener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialogListener.activity.startHibernate();
    }
}
