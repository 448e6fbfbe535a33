package com.i.launcher.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.app.launcher.R;
import com.i.launcher.util.SystemUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the update server (the setting pref_update_server, by default R.string.update_server_url)
 * for the latest version of the app: GET /version?package=... answers the lines
 * "versionCode", "versionName" and "url". A newer version is told to the user in a notification.
 */
public final class CheckUpdateService {
    static final String KEY_LAST_CHECK = "key_last_update_check";
    /** Automatic checks run at most once a day. */
    static final long CHECK_INTERVAL = 24 * 60 * 60 * 1000L;
    static final int NOTIFICATION_ID = 7001;

    /** Told on the main thread whether a newer version was found. */
    public interface UpdateListener {
        void onChecked(boolean updateAvailable);
    }

    private CheckUpdateService() {
    }

    /**
     * @param automatic a check at start, skipped if one ran in the last day
     * @param tellIfNone also tells the user when the app is up to date
     */
    public static void startCheck(Context context, final boolean automatic, final boolean tellIfNone,
                                  final UpdateListener listener) {
        // Uses the application context, so the background thread and the posted runnable keep no
        // activity alive; falls back to the given context when there is none.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        long now = System.currentTimeMillis();
        // A check that never ran reads 0, so the first automatic check always runs. Manual checks
        // never skip, and they reset the timer too.
        if (automatic && now - prefs.getLong(KEY_LAST_CHECK, 0) < CHECK_INTERVAL) {
            return;
        }
        // Stored before the request, so a failed check also counts and the next automatic one
        // waits a full day. commit writes at once, before the thread starts.
        prefs.edit().putLong(KEY_LAST_CHECK, now).commit();
        new Thread("check-update") {
            @Override
            public void run() {
                final String[] latest = fetchLatest(app,
                        prefs.getString("pref_update_server", app.getString(R.string.update_server_url)));
                // A null answer (unreachable server or a bad body) counts as no update.
                // fetchLatest has already checked latest[0] as a number, so this parse does not
                // throw.
                final boolean newer = latest != null && Integer.parseInt(latest[0]) > SystemUtils.getVersionCode(app);
                // Posted to the main thread, where the toast, the notification and the listener
                // run.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (newer) {
                            notifyUpdate(app, latest[1], latest[2]);
                        } else if (tellIfNone) {
                            android.widget.Toast.makeText(app, R.string.update_none, android.widget.Toast.LENGTH_SHORT).show();
                        }
                        if (listener != null) {
                            listener.onChecked(newer);
                        }
                    }
                });
            }
        }.start();
    }

    /** {versionCode, versionName, url}, or null when the server can't be read. */
    static String[] fetchLatest(Context context, String server) {
        try {
            // The server value is joined directly to "/version", so it should not end in a slash.
            URL url = new URL(server + "/version?package=" + Uri.encode(context.getPackageName()));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Ten seconds each for connecting and reading, so the check thread cannot wait
            // forever.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try {
                // Any status but 200 is treated as no answer.
                if (conn.getResponseCode() != 200) {
                    return null;
                }
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                // A body with no first line makes the trim below throw, which returns null.
                String[] result = {in.readLine(), in.readLine(), in.readLine()};
                // Only checks that versionCode is a number; a non-number throws and is caught
                // below, so callers can parse result[0] without a check.
                Integer.parseInt(result[0].trim());
                result[0] = result[0].trim();
                return result;
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    static void notifyUpdate(Context context, String versionName, String downloadUrl) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From API 26 a notification needs a channel; creating the "update" channel again when it
        // exists does not add a second one.
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel("update", context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "update");
        } else {
            builder = new Notification.Builder(context);
        }
        // NEW_TASK, because the notification starts it from outside any activity.
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.update_available, versionName))
                .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true);
        // The fixed id makes a later update notice replace the earlier one instead of adding
        // another.
        nm.notify(NOTIFICATION_ID, builder.build());
    }
}
