package com.i.launcher.util;

import android.app.Dialog;
import android.view.View;

/**
 * Closes its dialog when the view is clicked (the premium dialog's "later" button).
 */
final class DialogDismissListener implements View.OnClickListener {
    private final Dialog dialog;

    DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Only closes the dialog; nothing else is recorded.
        dialog.dismiss();
    }
}
