package com.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.i.launcher.util.SystemUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The application starts through the manifest, first and later starts. */
@RunWith(RobolectricTestRunner.class)
public class ModelStartTest {

    @Test
    public void firstStartStoresInstallStateAndLaterStartsUpgrade() throws Exception {
        LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Each default differs from the expected value, so a missing key fails the assertion.
        assertFalse(prefs.getBoolean("key_new_install", true));
        assertEquals(SystemUtils.getVersionCode(app), prefs.getInt("key_primary_version", -5));
        assertEquals(app.getResources().getInteger(R.integer.config_desktop_grid_new_row),
                prefs.getInt("pref_desktop_grid_rows", -1));
        // The app state made the model and registered it for the package broadcasts.
        LauncherModel model = LauncherAppState.getInstance().getModel();
        assertNotNull(model);
        assertTrue(org.robolectric.Shadows.shadowOf(app).hasReceiverForIntent(
                new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:x"))));
        // LauncherInitTask created the launcher database on the loader thread.
        ModelTestSupport.waitFor(() -> app.getDatabasePath(DatabaseHelper.DATABASE_NAME).exists());

        // A later start of an upgraded app takes onSubsequentLaunch, which stores the new version.
        prefs.edit().putInt("key_primary_version", 0).commit();
        // A second onCreate on the same application stands for a later start.
        app.onCreate();
        assertEquals(SystemUtils.getVersionCode(app), prefs.getInt("key_primary_version", -5));
        assertFalse(prefs.getBoolean("key_new_install", true));
    }

    /** A first start fills the default tools folder; "Hide apps" opens its list, the lock nothing answers is reported. */
    @Test
    @Config(shadows = HomeStartTest.Wallpaper.class)
    public void firstStartFillsTheToolsFolderWhoseHideAppsOpensItsList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName notes = ModelTestSupport.installApp(context, "com.test.notes", "Notes", false);
        ModelTestSupport.installApp(context, "com.test.game", "Game", false);
        Launcher launcher = HomeStartTest.start(notes).get();
        FolderIcon tools = null;
        for (FolderInfo folder : LauncherModel.sBgFolders.values()) {
            if ("i Tools".equals(folder.title)) {
                tools = (FolderIcon) launcher.getWorkspace().getViewForInfo(folder);
            }
        }
        // If no folder is titled "i Tools", tools stays null and this click fails the test.
        tools.performClick();
        FoldersTestSupport.settle();
        ArrayList views = tools.getFolder().getChildViews();
        assertEquals(2, views.size());
        TextView hide = (TextView) views.get(0);
        TextView lock = (TextView) views.get(1);
        assertEquals("Hide apps", hide.getText().toString());
        assertEquals("Lock screen", lock.getText().toString());

        // With checkActivities on, starting an unresolvable intent throws. That leads the lock
        // click to the "activity not found" toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        hide.performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        // The started intent is resolved through the package manager, so an implicit intent is
        // checked as well.
        assertEquals(HideAppsShowActivity.class.getName(), context.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        lock.performClick();
        // Nothing answers the lock intent, so no activity is recorded as started.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertEquals(launcher.getString(R.string.activity_not_found), ShadowToast.getTextOfLatestToast());
    }
}
