/*
 * Background thread that suggests a desired wallpaper size to WallpaperManager. Above Jelly Bean
 * it reads the saved width and height from preferences, falling back to the default size, and
 * widens the width in landscape; on older versions it uses the default size directly.
 */
package com.app.launcher;

import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;

final class WallpaperSuggestThread extends Thread {
    private final SharedPreferences preferences;
    private final Point defaultSize;
    private final Resources resources;
    private final WallpaperManager wallpaperManager;

    WallpaperSuggestThread(String name, SharedPreferences preferences, Point defaultSize, Resources resources, WallpaperManager wallpaperManager) {
        super(name);
        this.preferences = preferences;
        this.defaultSize = defaultSize;
        this.resources = resources;
        this.wallpaperManager = wallpaperManager;
    }

    @Override
    public final void run() {
        int width;
        int height;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            width = this.preferences.getInt("wallpaper.width", this.defaultSize.x);
            height = this.preferences.getInt("wallpaper.height", this.defaultSize.y);
            // in landscape the saved width is never smaller than the default width
            if (this.resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && width < this.defaultSize.x) {
                // Example: default 1440x2560, saved 1080x2400, landscape gives 1440x2400; in
                // portrait 1080x2400 is kept.
                width = this.defaultSize.x;
            }
        } else {
            width = this.defaultSize.x;
            height = this.defaultSize.y;
        }
        // Runs on this thread only when started with start(), not run(), so the caller is not
        // blocked.
        this.wallpaperManager.suggestDesiredDimensions(width, height);
    }
}
