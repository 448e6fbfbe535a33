package com.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.i.launcher.setting.prefs.LauncherPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The receivers the launcher registers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeStartTest.Wallpaper.class)
public class HomeReceiversTest {

    @Test
    public void screenOffRelocksAndBroadcastsOpenAllAppsAndHideApps() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName notes = ModelTestSupport.installApp(context, "com.test.notes", "Notes", false);
        ComponentName game = ModelTestSupport.installApp(context, "com.test.game", "Game", false);
        Launcher launcher = HomeStartTest.start(game).get();

        // A locked desktop that was unlocked locks again when the screen goes off.
        PreferenceManager.getDefaultSharedPreferences(launcher).edit().putBoolean("pref_desktop_lock_desktop", true).commit();
        launcher.unlockDesktop();
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Broadcasts reach the launcher's receivers only when the main looper runs, hence the
        // settle.
        HomePagesTest.settle(launcher.getWorkspace());
        assertFalse(launcher.userPresent);
        assertFalse(LauncherPreferences.isDesktopUnlocked(launcher));
        assertFalse(launcher.lockFlags[0]);

        // The open-all-apps broadcast needs its extra set to 1.
        View pane = launcher.findViewById(R.id.apps_customize_pane);
        // Without the extra the pane stays hidden.
        context.sendBroadcast(new Intent("com.i.launcher.ACTION_OPEN_ALL_APP"));
        HomePagesTest.settle(launcher.getWorkspace());
        assertEquals(View.GONE, pane.getVisibility());
        context.sendBroadcast(new Intent("com.i.launcher.ACTION_OPEN_ALL_APP").putExtra("com.i.launcher.EXTRA_OPEN_ALL_APP", 1));
        HomePagesTest.settle(launcher.getWorkspace());
        assertEquals(View.VISIBLE, pane.getVisibility());
        launcher.hideAppsSearch();

        // Hiding an app takes its icon off the desktop; showing it again brings it back.
        ArrayList<ComponentName> hidden = new ArrayList<ComponentName>();
        hidden.add(notes);
        context.sendBroadcast(new Intent("com.i.launcher.ACTION_HIDE_APPS_CHANGE")
                .putParcelableArrayListExtra("extra_hide_workspace_remove_items", hidden));
        HomePagesTest.settle(launcher.getWorkspace());
        assertNull(HomeStartTest.iconOf(launcher, notes));
        // The remove list is sent empty while notes is listed for recovery.
        context.sendBroadcast(new Intent("com.i.launcher.ACTION_HIDE_APPS_CHANGE")
                .putParcelableArrayListExtra("extra_hide_workspace_remove_items", new ArrayList<ComponentName>())
                .putParcelableArrayListExtra("extra_hide_workspace_recover_items", hidden));
        // waitFor instead of one settle, since the icon returns only later.
        ModelTestSupport.waitFor(() -> HomeStartTest.iconOf(launcher, notes) != null);
        // The game, in neither list, stays on the desktop.
        assertNotNull(HomeStartTest.iconOf(launcher, game));
    }

    @Test
    public void launcherActionsSetTheThemeDropAGestureWidgetAndOpenTheFavouritesChooser() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName game = ModelTestSupport.installApp(context, "com.test.game", "Game", false);
        Launcher launcher = HomeStartTest.start(game).get();

        context.sendBroadcast(new Intent("com.i.launcher.ACTION_APPLY_THEME").putExtra("EXTRA_THEME_PKG", "com.test.theme").putExtra("EXTRA_THEME_NAME", "Blue"));
        // Entries are "component:id;". The broadcast for com.a/com.a.W below should drop its entry
        // and its id 3, leaving only "com.b/com.b.X:4;".
        PreferenceManager.getDefaultSharedPreferences(launcher).edit().putString("KEY_GESTURE_WIDGET_CN_ID", "com.a/com.a.W:3;com.b/com.b.X:4;").commit();
        // Id 3 is added by hand to match the entry being removed.
        launcher.gestureWidgetIds.add(3);
        context.sendBroadcast(new Intent("com.i.launcher.ACTION_GESTURE_COVER_WIDGET_EVENT")
                .putExtra("extra_widget_componentname", new ComponentName("com.a", "com.a.W")));
        context.sendBroadcast(new Intent("com.i.launcher.ACTION_TOUCHER_ADD_FAVORITE_APPS"));
        // One settle delivers all three broadcasts.
        HomePagesTest.settle(launcher.getWorkspace());

        assertEquals("com.test.theme", LauncherPreferences.getThemePackageName(launcher));
        assertEquals("com.b/com.b.X:4;", PreferenceManager.getDefaultSharedPreferences(launcher).getString("KEY_GESTURE_WIDGET_CN_ID", ""));
        assertFalse(launcher.gestureWidgetIds.contains(3));
        assertEquals(ChoseAppsActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
