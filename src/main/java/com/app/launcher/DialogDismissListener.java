/*
 * Click listener that dismisses the dialog it was built with, whichever view was clicked.
 */
package com.app.launcher;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener
    implements android.view.View.OnClickListener
{

    DialogDismissListener(LauncherSetting settings, Dialog dialog)
    {
        this.settings = settings;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
    }

    final LauncherSetting settings;
    private final Dialog dialog;
}
