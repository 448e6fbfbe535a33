package com.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.i.launcher.usage.AppUsageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 3 job 5: installed and removed apps reach the app list, the database, the bound items and the usage records. */
@RunWith(RobolectricTestRunner.class)
public class ModelPackagesTest {

    @Test
    public void installAndRemoveChangeTheBoundItems() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        ModelTestSupport.installApp(context, "com.test.notes", "Notes", false);
        LauncherModel model = LauncherAppState.getInstance().getModel();
        final ModelTestSupport.Callbacks callbacks = new ModelTestSupport.Callbacks();
        ModelTestSupport.load(model, callbacks);
        int apps = model.allAppsList.apps.size();

        // Installing: the broadcast reaches the registered model, and the new app is bound.
        final ComponentName game = ModelTestSupport.installApp(context, "com.test.game", "Game", false);
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.test.game")));
        ModelTestSupport.waitFor(() -> !callbacks.added.isEmpty());
        assertEquals(game, ((ShortcutInfo) callbacks.added.get(0)).getComponentName());
        assertEquals(apps + 1, model.allAppsList.apps.size());

        // Removing: its rows go, the callbacks hear it, and its usage records are dropped.
        AppUsageManager.getInstance(context).recordLaunch(new ComponentName("com.test.notes", "com.test.notes.Main"));
        ModelTestSupport.uninstallApp(context, "com.test.notes");
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.test.notes")));
        ModelTestSupport.waitFor(() -> callbacks.removedPackages.contains("com.test.notes"));
        ModelTestSupport.waitForLoaderThread();
        for (java.util.List<Object> row : ModelTestSupport.favorites(context).values()) {
            assertFalse("Notes".equals(row.get(5)));
        }
        assertEquals(apps, model.allAppsList.apps.size());
        ModelTestSupport.waitFor(() -> AppUsageManager.getInstance(context).getRecentApps().isEmpty());
    }

    @Test
    public void aReplacedPackageIsNotRemoved() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ModelTestSupport.installApp(context, "com.test.notes", "Notes", false);
        LauncherModel model = LauncherAppState.getInstance().getModel();
        ModelTestSupport.Callbacks callbacks = new ModelTestSupport.Callbacks();
        ModelTestSupport.load(model, callbacks);
        int apps = model.allAppsList.apps.size();
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.test.notes"));
        removed.putExtra(Intent.EXTRA_REPLACING, true);
        model.onReceive(context, removed);
        ModelTestSupport.waitForLoaderThread();
        assertEquals(apps, model.allAppsList.apps.size());
        assertTrue(callbacks.removedPackages.isEmpty());
    }
}
