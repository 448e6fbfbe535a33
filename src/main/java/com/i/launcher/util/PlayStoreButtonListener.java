package com.i.launcher.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * The premium dialog's store button: closes the dialog and opens the pro key's store page.
 */
final class PlayStoreButtonListener implements View.OnClickListener {
    private final Context context;
    private final Dialog dialog;

    PlayStoreButtonListener(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Closes the dialog before the store page opens.
        dialog.dismiss();
        SystemUtils.openGooglePlay(context, "com.i.launcher.prokey");
        // Logged after the store is opened.
        EventLogger.logEvent("Prime", "premiumDialogPlayStore");
    }
}
