package com.i.launcher.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.i.launcher.update.server.UpdateServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The update check at start asks the update server (the stand-in) and tells of a newer version. */
@RunWith(RobolectricTestRunner.class)
public class ModelUpdateCheckTest {
    Context context;
    UpdateServer server;
    NotificationManager notifications;
    /**
     * An array lets the anonymous listener write the answer; null means no answer has come yet.
     */
    final Boolean[] result = new Boolean[1];

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = new UpdateServer(0);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_update_server", "http://127.0.0.1:" + server.getPort()).commit();
        notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears earlier notifications so the counts below start from zero.
        notifications.cancelAll();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    void check(boolean automatic) throws Exception {
        check(automatic, 500);
    }

    /**
     * Polls at most tries times, running the main looper and sleeping 10 ms each time: 500 tries
     * is about 5 s, 20 about 0.2 s.
     */
    void check(boolean automatic, int tries) throws Exception {
        result[0] = null;
        CheckUpdateService.startCheck(context, automatic, false, new CheckUpdateService.UpdateListener() {
            public void onChecked(boolean updateAvailable) {
                result[0] = updateAvailable;
            }
        });
        for (int i = 0; i < tries && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aNewerVersionIsNotifiedAndTheSameIsNot() throws Exception {
        // Version code 1 brings neither an update nor a notification; version 2 brings both.
        server.publish(context.getPackageName(), 1, "1.0", "http://127.0.0.1/launcher.apk");
        check(false);
        assertFalse(result[0]);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        server.publish(context.getPackageName(), 2, "2.0", "http://127.0.0.1/launcher.apk");
        check(false);
        assertTrue(result[0]);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void automaticChecksRunOnceADay() throws Exception {
        server.publish(context.getPackageName(), 2, "2.0", "http://127.0.0.1/launcher.apk");
        // The application's start already checked (against the default address) just now.
        check(true, 20);
        // Within a day of the last check an automatic check never calls back, so the answer stays
        // null.
        assertEquals(null, result[0]);
        // A last check at 0 ms lies more than a day back, so the next automatic check asks the
        // server.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(CheckUpdateService.KEY_LAST_CHECK, 0).commit();
        check(true);
        assertTrue(result[0]);
    }
}
