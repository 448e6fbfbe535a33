package com.i.launcher.theme.store.config;

import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and memory figures the store sizes its images by; read by init.
 */
public final class DisplayConfig {
    public static int screenWidth;
    public static int screenHeight;
    public static int halfWidth;
    public static int height;
    public static float density;
    public static float scale;
    /** Total device memory in KB. */
    public static long totalMemory;

    private DisplayConfig() {
    }

    /**
     * All fields stay 0 until this runs, so each activity that reads them calls it first.
     */
    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // This uses integer division: 1081 gives 540.
        halfWidth = screenWidth / 2;
        height = screenHeight;
        density = metrics.density;
        scale = metrics.density;
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // totalMem is in bytes. For example, 2147483648 becomes 2097152 KB.
        totalMemory = info.totalMem / 1024;
    }
}
