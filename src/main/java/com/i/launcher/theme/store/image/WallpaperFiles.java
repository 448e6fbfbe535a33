/*
 * Keeps wallpaper images in one directory under the PreviewFileUtils root, with thumb/, Net/ and
 * Cache/ subfolders. It copies, decodes, lists, saves and deletes those images, and it reads and
 * parses a JSON wallpaper config. openStream is the one reader for content, file, asset and http
 * URIs; copyToFile and decodeUri both call it and then close its stream and disconnect its
 * connection. ensureDirs creates the folders that the save methods write into, because those
 * methods do not create them. The config text comes from a private app file or a bundled raw
 * resource, and parseWallpapers and parseConfigVersion turn it into entries and a version number.
 */
package com.i.launcher.theme.store.image;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Pair;

import com.app.launcher.R;
import com.i.launcher.theme.store.config.DisplayConfig;
import com.i.launcher.theme.store.model.WallpaperEntry;
import com.i.launcher.util.PreviewFileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WallpaperFiles {
    /**
     * Ends with a slash, so every path in the class is built by appending a name or a subfolder to
     * it directly.
     */
    private static String wallpaperDir = PreviewFileUtils.getRootDir() + "/wallpaper/";

    /**
     * Copies the URI's content into the wallpaper directory under newName. An existing file with
     * that name is left unchanged and not overwritten. When the URI can't be read, or the copy
     * fails partway, no file is left under newName.
     */
    public static void copyToFile(Context ctx, Uri uri, String newName) {
        // A null uri makes openStream throw IllegalArgumentException, and that exception leaves
        // this method, because the call sits outside the try.
        Pair<InputStream, HttpURLConnection> stream = openStream(ctx, uri);
        InputStream iStream = stream.first;
        File nFile = new File(wallpaperDir + newName);
        OutputStream os = null;
        try {
            // When the stream is null (an unreadable URI or an unhandled scheme) or the target
            // already exists, nothing is written, but the stream and connection are still released
            // below.
            if (iStream != null && !nFile.exists()) {
                os = new FileOutputStream(nFile);
                byte[] data = new byte[2048];
                while (true) {
                    int count = iStream.read(data);
                    // read returns -1 at end of stream, which ends the loop. A zero count is
                    // treated as the end as well.
                    if (count <= 0) {
                        break;
                    }
                    os.write(data, 0, count);
                }
                os.flush();
                os.close();
                // Clearing os stops the catch block from closing a stream that is already closed.
                os = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A part-written copy goes, so a later call copies it again.
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            nFile.delete();
        }
        // The stream and connection are released whether or not the copy succeeded.
        try {
            if (iStream != null) {
                iStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (stream.second != null) {
            stream.second.disconnect();
        }
    }

    /**
     * Returns the stream in first and, only for http, the connection in second. The connection is
     * set even when getInputStream fails, so callers must disconnect it. Schemes other than
     * content, file and http (https, for example) give a pair of nulls. Open failures are printed,
     * not thrown.
     */
    public static Pair<InputStream, HttpURLConnection> openStream(Context ctx, Uri uri) {
        InputStream imgIs = null;
        HttpURLConnection httpConn = null;
        if (uri == null) {
            throw new IllegalArgumentException("Uri cannot be empty");
        }
        String scheme = uri.getScheme();
        if ("content".equals(scheme)) {
            try {
                imgIs = ctx.getContentResolver().openInputStream(uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("file".equals(scheme)) {
            List<String> segment = uri.getPathSegments();
            if (segment != null && segment.size() > 1 && "android_asset".equals(segment.get(0))) {
                AssetManager mgr = ctx.getAssets();
                StringBuilder assetPath = new StringBuilder();
                for (int i = 1; i < segment.size(); i++) {
                    if (i > 1) {
                        assetPath.append("/");
                    }
                    assetPath.append(segment.get(i));
                }
                try {
                    imgIs = mgr.open(assetPath.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    imgIs = new FileInputStream(new File(uri.getPath()));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else if ("http".equals(scheme)) {
            try {
                URL url = new URL(uri.toString());
                httpConn = (HttpURLConnection) url.openConnection();
                httpConn.setDoInput(true);
                httpConn.connect();
                httpConn.setConnectTimeout(6000);
                imgIs = httpConn.getInputStream();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new Pair<>(imgIs, httpConn);
    }

    /** Decodes the image openStream opens for the uri, then closes it; null when it can't be read. */
    public static Bitmap decodeUri(Context ctx, Uri uri) {
        Pair<InputStream, HttpURLConnection> stream = openStream(ctx, uri);
        Bitmap bitmap = stream.first == null ? null : BitmapFactory.decodeStream(stream.first);
        try {
            if (stream.first != null) {
                stream.first.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (stream.second != null) {
            stream.second.disconnect();
        }
        return bitmap;
    }

    /**
     * Resolves a content URI to its _data column, and returns the URI's path for file and http
     * URIs. Any other scheme returns null.
     */
    public static String getRealPath(Context ctx, Uri uri) {
        String path = null;
        if (uri == null) {
            throw new IllegalArgumentException("Uri cannot be empty");
        }
        String scheme = uri.getScheme();
        if ("content".equals(scheme)) {
            String dataPath = "";
            if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(ctx, uri)) {
                // A document ID has the form "type:id" (or just "id"). The part after the colon is
                // looked up as a MediaStore image _id.
                String wholeID = DocumentsContract.getDocumentId(uri);
                // For "image:42", indexOf gives 5 and the substring starts at 6, giving "42". With
                // no colon, indexOf gives -1, so the whole ID is used.
                String id = wholeID.substring(wholeID.indexOf(':') + 1);
                String[] column = {"_data"};
                Cursor cursor = ctx.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, "_id=?", new String[]{id}, null);
                int columnIndex = cursor.getColumnIndex(column[0]);
                // When no row has that _id, dataPath stays "", so the caller gets an empty string
                // rather than null.
                if (cursor.moveToFirst()) {
                    dataPath = cursor.getString(columnIndex);
                }
                cursor.close();
            } else {
                String[] proj = {"_data"};
                Cursor actualimagecursor = ctx.getContentResolver().query(uri, proj, null, null, null);
                int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow("_data");
                // Only the first row of the query is read.
                actualimagecursor.moveToFirst();
                dataPath = actualimagecursor.getString(actual_image_column_index);
                actualimagecursor.close();
            }
            path = dataPath;
        } else if ("file".equals(scheme)) {
            path = uri.getPath();
        } else if ("http".equals(scheme)) {
            path = uri.getPath();
        }
        return path;
    }

    /**
     * Returns full path strings for the regular files directly in wallpaperDir. The isFile check
     * leaves out the thumb/, Net/ and Cache/ folders. A missing directory gives an empty list.
     */
    public static List listWallpapers() {
        File dir = new File(wallpaperDir);
        List retList = new ArrayList();
        if (dir.isDirectory()) {
            String[] files = dir.list();
            for (int i = 0; i < files.length; i++) {
                if (new File(wallpaperDir + files[i]).isFile()) {
                    retList.add(wallpaperDir + files[i]);
                }
            }
        }
        return retList;
    }

    public static boolean hasWallpaper(String name) {
        File file = new File(wallpaperDir + name);
        return file.exists();
    }

    /**
     * Unlike listWallpapers, this has no isFile check, so every entry in thumb/ is returned,
     * including any subfolders.
     */
    public static List listThumbs() {
        File dir = new File(wallpaperDir + "thumb/");
        List retList = new ArrayList();
        if (dir.isDirectory()) {
            String[] files = dir.list();
            for (int i = 0; i < files.length; i++) {
                retList.add(wallpaperDir + "thumb/" + files[i]);
            }
        }
        return retList;
    }

    /**
     * Each folder is created only if it is absent, so repeated calls are harmless. It must run
     * before copyToFile, saveThumb or saveNetBitmap, because those methods write into these
     * folders without creating them.
     */
    public static void ensureDirs() {
        File fileDir = new File(wallpaperDir);
        File thumbDir = new File(wallpaperDir + "thumb/");
        File netDir = new File(wallpaperDir + "Net/");
        File cacheDir = new File(wallpaperDir + "Cache/");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        if (!thumbDir.exists()) {
            thumbDir.mkdirs();
        }
        if (!netDir.exists()) {
            netDir.mkdirs();
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * An existing thumbnail is kept as it is. PNG is lossless, so the quality value of 100 has no
     * effect. Write failures are printed and leave the caller unaware.
     */
    public static void saveThumb(Bitmap bmp, String fileName) {
        try {
            File file = new File(wallpaperDir + "thumb/" + fileName);
            if (!file.exists()) {
                FileOutputStream fos = new FileOutputStream(file);
                if (bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                    fos.flush();
                    fos.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Files are saved under Net/, the same location that parseWallpapers uses to build each
     * entry's previewFile path.
     */
    public static void saveNetBitmap(Bitmap bmp, String filePath) {
        try {
            File file = new File(wallpaperDir + "Net/" + filePath);
            if (!file.exists()) {
                FileOutputStream fos = new FileOutputStream(file);
                if (bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                    fos.flush();
                    fos.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For an http URI the last path segment is kept with its leading slash, so "/img/a.jpg" gives
     * wallpaperDir + "Cache//a.jpg". A null or non-http URI gives the Cache/ directory path
     * itself.
     */
    public static String getCachePath(Uri uri) {
        String uriPath = "";
        if (uri != null && uri.getScheme().equals("http")) {
            uriPath = uri.getPath();
            uriPath = uriPath.substring(uriPath.lastIndexOf("/"));
        }
        return wallpaperDir + "Cache/" + uriPath;
    }

    /**
     * Writes to filePath as given, not under wallpaperDir, and overwrites any existing file. The
     * extension match is case-sensitive, so ".PNG" writes nothing. A path with no dot makes
     * substring(-1) throw, which is caught, so nothing is written.
     */
    public static void saveBitmap(Bitmap bmp, String filePath) {
        try {
            String postfix = filePath.substring(filePath.lastIndexOf("."));
            Bitmap.CompressFormat target = null;
            if (postfix.equals(".png")) {
                target = Bitmap.CompressFormat.PNG;
            } else if (postfix.equals(".jpg") || postfix.equals(".jpeg")) {
                target = Bitmap.CompressFormat.JPEG;
            }
            if (target != null) {
                OutputStream os = new FileOutputStream(new File(filePath));
                bmp.compress(target, 100, os);
                os.flush();
                os.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result of delete is ignored, so a missing file is silently a no-op.
     */
    public static void deleteWallpaper(String fileName) {
        File file = new File(wallpaperDir + fileName);
        file.delete();
    }

    public static void deleteThumb(String fileName) {
        File file = new File(wallpaperDir + "thumb/" + fileName);
        file.delete();
    }

    /**
     * The first decode only fills outWidth and outHeight. The sample size is the larger of
     * height/(scale*150) and width/(scale*180), truncated. For example, with a 1800-wide,
     * 1500-high image and scale 2, both ratios are 5. BitmapFactory treats values up to 1 as 1 and
     * rounds others down to a power of two.
     */
    public static Bitmap decodeSampled(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int height = options.outHeight;
        int width = options.outWidth;
        int scale = (int) Math.max(height / (DisplayConfig.scale * 150.0f), width / (DisplayConfig.scale * 180.0f));
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * The private file wins when it exists, and the bundled raw resource is the fallback when
     * opening it throws. Lines are joined without separators, which is harmless for JSON. A read
     * failure returns "".
     */
    public static String readConfig(Context ctx) {
        String ret = "";
        InputStream instream = null;
        try {
            instream = ctx.openFileInput("wallpaper_config.txt");
        } catch (Exception e) {
            instream = ctx.getResources().openRawResource(R.raw.wallpaper_config);
        }
        if (instream != null) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(instream, "UTF-8"));
                StringBuffer sb = new StringBuffer();
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line);
                }
                ret = sb.toString();
                instream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Replaces the private config file that readConfig prefers over the raw resource. Failures are
     * only printed.
     */
    public static void writeConfig(Context ctx, String config) {
        try {
            FileOutputStream os = ctx.openFileOutput("wallpaper_config.txt", 4);
            os.write(config.getBytes());
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The previewFile is derived from the thumbnail URI's file name with its extension replaced by
     * ".png" under Net/. For example, ".../abc.jpg" becomes wallpaperDir + "Net/abc.png". A
     * missing key or a bad item stops the loop, and only the entries parsed before it are
     * returned.
     */
    public static List parseWallpapers(String res) {
        List wallpapers = new ArrayList();
        try {
            JSONObject json = new JSONObject(res);
            JSONArray walllist = json.getJSONArray("wallpaper");
            for (int j = 0; j < walllist.length(); j++) {
                WallpaperEntry entry = new WallpaperEntry();
                JSONObject item = walllist.getJSONObject(j);
                // The JSON keys map to fields as follows: wallpaperuri to path, wallpaperthumburi
                // to previewPath, describtion to description, stat to state and isfress to
                // selected.
                entry.path = item.getString("wallpaperuri");
                entry.previewPath = item.getString("wallpaperthumburi");
                int start = entry.previewPath.lastIndexOf("/");
                int end = entry.previewPath.lastIndexOf(".");
                String thumbName = entry.previewPath.substring(start + 1, end);
                entry.previewFile = wallpaperDir + "Net/" + thumbName + ".png";
                entry.description = item.getString("describtion");
                entry.state = item.getInt("stat");
                entry.selected = item.getBoolean("isfress");
                wallpapers.add(entry);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wallpapers;
    }

    /**
     * Returns 0 when the text is not valid JSON or has no config_version key.
     */
    public static int parseConfigVersion(String res) {
        int version = 0;
        try {
            JSONObject json = new JSONObject(res);
            version = json.getInt("config_version");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static boolean fileExists(String fpath) {
        File f = new File(fpath);
        return f.exists();
    }

    /**
     * Crops the source to the screen aspect ratio (halfWidth*2 by height), taking equal amounts
     * from both sides of the longer axis. It scales up to screen size only when the source is
     * smaller than the screen. A larger source keeps its own resolution.
     */
    public static Bitmap cropCenter(Bitmap src) {
        int width = DisplayConfig.halfWidth * 2;
        int height = DisplayConfig.height;
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        float ratioX = (1.0f * srcWidth) / srcHeight;
        float ratioY = (1.0f * width) / height;
        Bitmap bmp = null;
        // A wider source keeps its full height and loses columns. For a 1080x1920 screen and a
        // 2000x2000 source, ratio = 2000/1920 ≈ 1.0417 and width*ratio = 1125, so dx =
        // floor(437.5) = 437. That leaves 1126 columns, and the result is not scaled because the
        // ratio is at least 1.
        if (ratioX > ratioY) {
            float ratio = (1.0f * srcHeight) / height;
            int dx = (int) Math.floor((srcWidth - (width * ratio)) / 2.0f);
            bmp = Bitmap.createBitmap(src, dx, 0, srcWidth - (dx * 2), srcHeight);
            if (ratio < 1.0f) {
                bmp = Bitmap.createScaledBitmap(bmp, width, height, true);
            }
        } else {
            // Sources that are taller, or exactly the screen's ratio, lose rows instead. Here the
            // (int) cast truncates dy toward zero, and equal ratios give dy = 0.
            float ratio = (1.0f * srcWidth) / width;
            int dy = (int) ((srcHeight - (height * ratio)) / 2.0f);
            bmp = Bitmap.createBitmap(src, 0, dy, srcWidth, srcHeight - (dy * 2));
            if (ratio < 1.0f) {
                bmp = Bitmap.createScaledBitmap(bmp, width, height, true);
            }
        }
        return bmp;
    }
}
