package com.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.i.launcher.util.SystemUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 3 job 1: the application starts through the manifest, first and later starts. */
@RunWith(RobolectricTestRunner.class)
public class ModelStartTest {

    @Test
    public void firstStartStoresInstallStateAndLaterStartsUpgrade() throws Exception {
        LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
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
        app.onCreate();
        assertEquals(SystemUtils.getVersionCode(app), prefs.getInt("key_primary_version", -5));
        assertFalse(prefs.getBoolean("key_new_install", true));
    }
}
