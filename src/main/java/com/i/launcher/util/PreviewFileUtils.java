package com.i.launcher.util;

import android.os.Environment;

import java.io.File;

/**
 * Where the launcher keeps its files on external storage: the root folder, and the base folder
 * for saved logs and previews under it.
 */
public final class PreviewFileUtils {
    private PreviewFileUtils() {
    }

    public static String getRootDir() {
        // A folder at the top of shared external storage.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/ILauncher";
    }

    public static String getBaseDir() {
        return getRootDir() + "/files";
    }

    public static boolean exists(String path) {
        // A null path gives false instead of throwing.
        return path != null && new File(path).exists();
    }

    public static boolean delete(String path) {
        // False for null, a missing path or one that cannot be removed; a folder that is not empty
        // stays.
        return path != null && new File(path).delete();
    }
}
