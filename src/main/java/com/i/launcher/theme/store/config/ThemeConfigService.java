package com.i.launcher.theme.store.config;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Pair;

import com.app.launcher.LauncherApplication;
import com.i.launcher.theme.store.image.WallpaperFiles;
import com.i.launcher.util.PreviewFileUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Theme previews kept on external storage, downloaded when missing.
 */
public final class ThemeConfigService {
    private ThemeConfigService() {
    }

    /** Where the downloaded preview of the named theme is kept. */
    public static String previewFile(String name) {
        return PreviewFileUtils.getBaseDir() + "/preview/" + name + ".png";
    }

    /** Downloads the preview at url, keeps it as the theme's preview file and returns it; null on failure. */
    public static Bitmap downloadPreview(String url, String name) {
        Pair<InputStream, HttpURLConnection> stream = WallpaperFiles.openStream(LauncherApplication.getAppContext(), Uri.parse(url));
        Bitmap bitmap = stream.first == null ? null : BitmapFactory.decodeStream(stream.first);
        if (stream.second != null) {
            stream.second.disconnect();
        }
        if (bitmap != null) {
            new File(previewFile(name)).getParentFile().mkdirs();
            WallpaperFiles.saveBitmap(bitmap, previewFile(name));
        }
        return bitmap;
    }
}
