package com.i.launcher.debug;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The debug log the user can turn on (pref_help_to_debug) and save: while running it collects this
 * app's log lines from logcat, keeping the last MAX_CHARS characters.
 */
public final class DebugLogger {
    /**
     * Counted in chars, not bytes: 524288 characters.
     */
    static final int MAX_CHARS = 512 * 1024;
    private static final StringBuilder log = new StringBuilder();
    private static Process process;

    private DebugLogger() {
    }

    public static synchronized boolean isRunning() {
        return process != null;
    }

    public static synchronized void start(Context context) throws IOException {
        // A second start while running does nothing.
        if (process != null) {
            return;
        }
        final Process p = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time",
                "--pid=" + android.os.Process.myPid()});
        process = p;
        // readLine blocks, so reading runs on its own thread; it ends when logcat's output closes.
        new Thread("debug-logger") {
            @Override
            public void run() {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
                    String line;
                    while ((line = in.readLine()) != null) {
                        append(line);
                    }
                } catch (IOException e) {
                }
            }
        }.start();
    }

    static synchronized void append(String line) {
        log.append(line).append('\n');
        if (log.length() > MAX_CHARS) {
            // Drops the oldest characters: 100 over the limit removes the first 100, so the kept
            // log may start mid-line.
            log.delete(0, log.length() - MAX_CHARS);
        }
    }

    public static synchronized void stop() {
        if (process != null) {
            process.destroy();
            process = null;
        }
    }

    public static synchronized String getLog() {
        // Returns a snapshot; later appends do not change it.
        return log.toString();
    }
}
