package com.app.launcher;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener
    implements android.view.View.OnClickListener
{

    DialogDismissListener(LauncherSetting launchersetting, Dialog dialog1)
    {
        settings = launchersetting;
        dialog = dialog1;
    }

    /**
     * Closes the dialog this listener was built with when the view is clicked.
     */
    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
    }

    final LauncherSetting settings;
    private final Dialog dialog;
}
