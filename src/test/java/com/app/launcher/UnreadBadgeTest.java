package com.app.launcher;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.i.accessibility.NotificationAccessibilityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A notification event marks the app's icon on the launcher, a window event clears it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeStartTest.Wallpaper.class)
public class UnreadBadgeTest {

    private static void send(NotificationAccessibilityService service, int type, String pkg) {
        AccessibilityEvent event = AccessibilityEvent.obtain(type);
        event.setPackageName(pkg);
        event.setParcelableData(new Notification());
        service.onAccessibilityEvent(event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notificationMarksTheIconAndWindowEventClearsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName notes = ModelTestSupport.installApp(context, "com.test.notes", "Notes", false);
        TextView icon = (TextView) HomeStartTest.iconOf(HomeStartTest.start(notes).get(), notes);
        NotificationAccessibilityService service = Robolectric.setupService(NotificationAccessibilityService.class);

        send(service, AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED, "com.test.notes");
        assertNull("setting off: no mark", icon.getCompoundDrawables()[2]);

        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_more_unread_notification", true).commit();
        send(service, AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED, "com.test.notes");
        assertNotNull(icon.getCompoundDrawables()[2]);
        assertNotNull("the icon stays", icon.getCompoundDrawables()[1]);

        send(service, AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, "com.test.notes");
        assertNull(icon.getCompoundDrawables()[2]);
    }
}
