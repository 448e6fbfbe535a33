package com.app.launcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The system screens for one package: its app details and its uninstall dialog.
 */
final class AppActions {

    static void openAppInfo(Context context, String packageName) {
        // The uri is the "package" scheme with the package name.
        start(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)));
    }

    static void uninstallApp(Context context, String packageName) {
        start(context, new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", packageName, null)));
    }

    private static void start(Context context, Intent intent) {
        // NEW_TASK lets a non-activity context start the screen; setFlags replaces any flags
        // already set. A missing activity is not caught here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
