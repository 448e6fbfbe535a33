package com.i.launcher.util;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The unlock dialog's store button: opens the store page of the package that unlocks the feature.
 */
final class PremiumPurchaseListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final String packageName;

    PremiumPurchaseListener(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Always opens the store page of packageName, whatever button was pressed.
        SystemUtils.openGooglePlay(context, packageName);
    }
}
