package com.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;

import com.i.launcher.usage.AppUsageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Tapping an icon starts its app and records the launch; a missing app is reported. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeStartTest.Wallpaper.class)
public class HomeTapTest {

    @Test
    public void tapStartsTheAppAndAMissingAppIsReported() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName notes = ModelTestSupport.installApp(context, "com.test.notes", "Notes", false);
        ComponentName game = ModelTestSupport.installApp(context, "com.test.game", "Game", false);
        Launcher launcher = HomeStartTest.start(game).get();

        HomeStartTest.iconOf(launcher, notes).performClick();
        assertEquals(notes, shadowOf(launcher).getNextStartedActivity().getComponent());
        // The launch is recorded in the background, so this polls.
        ModelTestSupport.waitFor(() -> AppUsageManager.getInstance(context).getRecentApps().toString().contains("com.test.notes"));

        // The game is uninstalled while its icon is still shown: the tap starts nothing.
        ModelTestSupport.uninstallApp(context, "com.test.game");
        // Robolectric now throws ActivityNotFoundException for an intent no activity resolves.
        // Without this the start would succeed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        HomeStartTest.iconOf(launcher, game).performClick();
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertEquals(launcher.getString(R.string.activity_not_found), ShadowToast.getTextOfLatestToast());
        // The failed start leaves the desktop in place.
        assertTrue(launcher.getWorkspace().getPageCount() > 0);
    }
}
