package com.i.launcher.util;

import android.content.Context;
import android.widget.Toast;

import com.app.launcher.R;
import com.i.launcher.debug.DebugLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the debug log under the given file name in PreviewFileUtils' base folder.
 */
public final class LogFileWriter {
    private LogFileWriter() {
    }

    public static void writeFile(Context context, String name) throws IOException {
        File dir = new File(PreviewFileUtils.getBaseDir());
        // Creates the folder and its parents; failing that, throws before any file is opened.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, name);
        // Overwrites a file of the same name.
        FileOutputStream out = new FileOutputStream(file);
        try {
            // The stream is closed even when the write fails; the toast shows only after a full
            // write.
            out.write(DebugLogger.getLog().getBytes("UTF-8"));
        } finally {
            out.close();
        }
        Toast.makeText(context, context.getString(R.string.pref_log_saved, file.getPath()), Toast.LENGTH_SHORT).show();
    }

    /**
     * False when the file does not exist or cannot be removed.
     */
    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
