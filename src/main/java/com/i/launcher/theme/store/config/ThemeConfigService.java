package com.i.launcher.theme.store.config;

import android.graphics.Bitmap;
import android.net.Uri;

import com.app.launcher.LauncherApplication;
import com.i.launcher.theme.store.image.WallpaperFiles;
import com.i.launcher.util.PreviewFileUtils;

import java.io.File;

/**
 * Theme previews kept on external storage, downloaded when missing.
 */
public final class ThemeConfigService {
    private ThemeConfigService() {
    }

    /** Where the downloaded preview of the named theme is kept. */
    public static String previewFile(String name) {
        // This is under the base dir, not the root dir used for wallpapers.
        return PreviewFileUtils.getBaseDir() + "/preview/" + name + ".png";
    }

    /** Downloads the preview at url, keeps it as the theme's preview file and returns it; null on failure. */
    public static Bitmap downloadPreview(String url, String name) {
        // This runs on the calling thread, so keep it off the main thread.
        Bitmap bitmap = WallpaperFiles.decodeUri(LauncherApplication.getAppContext(), Uri.parse(url));
        if (bitmap != null) {
            // The parent folders are created first. An existing folder is not an error.
            new File(previewFile(name)).getParentFile().mkdirs();
            WallpaperFiles.saveBitmap(bitmap, previewFile(name));
        }
        return bitmap;
    }
}
