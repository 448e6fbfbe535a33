package com.welrovan.tools;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * What an AppItem loads its label and icon through.
 */
abstract class AppListHost {
    /**
     * Not assigned in this class.
     */
    PackageManager packageManager;

    abstract Context getContext();
}
