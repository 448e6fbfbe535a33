package com.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher's start posts the notification toolbar while its setting is on. */
@RunWith(RobolectricTestRunner.class)
public class ToolsToolbarStartTest {

    private static Intent startAndDraw(ComponentName app) throws Exception {
        Launcher launcher = HomeStartTest.start(app).get();
        // Robolectric draws no frames: the first one is reported here; the deferred start-up follows it.
        launcher.getWorkspace().getViewTreeObserver().dispatchOnDraw();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent started;
        while ((started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && !"com.i.launcher.ACTION_NOTIFICATION".equals(started.getAction())) {
        }
        return started;
    }

    @Test
    public void launcherStartPostsTheToolbarOnlyWhenItIsOn() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        ComponentName notes = ModelTestSupport.installApp(context, "com.test.notes", "Notes", false);
        // The first start writes the default settings: the toolbar is off.
        assertNull(startAndDraw(notes));

        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_desktop_show_notification", true).commit();
        Intent started = startAndDraw(notes);
        assertEquals(8, started.getIntExtra("extra_tools_notify_operation", -1));
    }
}
