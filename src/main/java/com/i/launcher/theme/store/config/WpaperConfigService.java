package com.i.launcher.theme.store.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.app.launcher.R;
import com.i.launcher.theme.store.image.WallpaperFiles;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * The wallpaper server: its config (at the setting pref_wallpaper_server, by default
 * R.string.wallpaper_server_url) and the thumbnails the config names.
 */
public final class WpaperConfigService {
    private WpaperConfigService() {
    }

    /**
     * Downloads the server's config and keeps it when its config_version is newer than the one
     * kept; true when it was kept.
     */
    public static boolean updateConfig(Context ctx) {
        String server = PreferenceManager.getDefaultSharedPreferences(ctx)
                .getString("pref_wallpaper_server", ctx.getString(R.string.wallpaper_server_url));
        // The setting is a server base without a trailing slash; "/wallpaper_config" is appended
        // to it.
        Pair<InputStream, HttpURLConnection> stream = WallpaperFiles.openStream(ctx, Uri.parse(server + "/wallpaper_config"));
        String config = "";
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            // With no stream the loop never runs and the config stays empty. A read of 0 or -1
            // ends it.
            for (int n; stream.first != null && (n = stream.first.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            config = out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The connection is closed whether or not the read succeeded.
        if (stream.second != null) {
            stream.second.disconnect();
        }
        // Only a strictly higher version replaces the kept config; an equal one keeps it.
        boolean newer = WallpaperFiles.parseConfigVersion(config) > WallpaperFiles.parseConfigVersion(WallpaperFiles.readConfig(ctx));
        if (newer) {
            WallpaperFiles.writeConfig(ctx, config);
        }
        return newer;
    }

    /** Downloads a thumbnail and keeps it under Net/ by its file name, as the wallpaper list looks for it. */
    public static Bitmap loadBitmap(Context ctx, Uri uri) {
        Bitmap bitmap = WallpaperFiles.decodeUri(ctx, uri);
        if (bitmap != null) {
            String name = uri.getLastPathSegment();
            WallpaperFiles.ensureDirs();
            // The name needs an extension, which is replaced by .png; for example, "sea.jpg"
            // becomes "sea.png".
            WallpaperFiles.saveNetBitmap(bitmap, name.substring(0, name.lastIndexOf('.')) + ".png");
        }
        return bitmap;
    }
}
