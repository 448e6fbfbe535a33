package com.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import com.i.launcher.usage.AppUsageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Installed and removed apps reach the app list, the database, the bound items and the usage records;
 *  and the started launcher's desktop. */
@RunWith(RobolectricTestRunner.class)
public class ModelPackagesTest {

    @Test
    public void installAndRemoveChangeTheBoundItems() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        ModelTestSupport.installApp(context, "com.test.notes", "Notes", false);
        LauncherModel model = LauncherAppState.getInstance().getModel();
        final ModelTestSupport.Callbacks callbacks = new ModelTestSupport.Callbacks();
        ModelTestSupport.load(model, callbacks);
        // This is the baseline count, taken after the first load and before any broadcast.
        int apps = model.allAppsList.apps.size();

        // Installing: the broadcast reaches the registered model, and the new app is bound.
        final ComponentName game = ModelTestSupport.installApp(context, "com.test.game", "Game", false);
        // The intent is sent as a broadcast so it reaches the receiver the model registered. The
        // replaced-package test calls onReceive directly instead.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.test.game")));
        ModelTestSupport.waitFor(() -> !callbacks.added.isEmpty());
        assertEquals(game, ((ShortcutInfo) callbacks.added.get(0)).getComponentName());
        assertEquals(apps + 1, model.allAppsList.apps.size());

        // Removing: its rows go, the callbacks hear it, and its usage records are dropped.
        AppUsageManager.getInstance(context).recordLaunch(new ComponentName("com.test.notes", "com.test.notes.Main"));
        ModelTestSupport.uninstallApp(context, "com.test.notes");
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.test.notes")));
        ModelTestSupport.waitFor(() -> callbacks.removedPackages.contains("com.test.notes"));
        // The callback can come before the database work finishes. Draining the loader thread
        // makes the deletes run before the rows are read.
        ModelTestSupport.waitForLoaderThread();
        for (java.util.List<Object> row : ModelTestSupport.favorites(context).values()) {
            assertFalse("Notes".equals(row.get(5)));
        }
        assertEquals(apps, model.allAppsList.apps.size());
        // Dropping the usage records is polled on its own, since it need not be done when the rows
        // are gone.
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
        // EXTRA_REPLACING marks an update. The app count and the removed packages must both stay
        // as they were.
        removed.putExtra(Intent.EXTRA_REPLACING, true);
        model.onReceive(context, removed);
        // If a removal had been queued, it has run by now, so the asserts below would see it.
        ModelTestSupport.waitForLoaderThread();
        assertEquals(apps, model.allAppsList.apps.size());
        assertTrue(callbacks.removedPackages.isEmpty());
    }

    @Test
    @Config(shadows = HomeStartTest.Wallpaper.class)
    public void anInstalledAppTakesTheFirstFreeCellAndARow() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName notes = ModelTestSupport.installApp(context, "com.test.notes", "Notes", false);
        ModelTestSupport.installApp(context, "com.test.maps", "Maps", false);
        Launcher launcher = HomeStartTest.start(notes).get();
        long screen = launcher.getWorkspace().getScreenIdForPage(0);
        // The first free cell is taken before the install. The new app's row must land exactly
        // there.
        int[] free = (int[]) LauncherModel.findEmptySpot(context, screen).second;

        ComponentName game = ModelTestSupport.installApp(context, "com.test.game", "Game", false);
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.test.game")));
        ModelTestSupport.waitFor(() -> HomeStartTest.iconOf(launcher, game) != null);
        ModelTestSupport.waitForLoaderThread();
        ItemInfo item = (ItemInfo) HomeStartTest.iconOf(launcher, game).getTag();
        // The expected row reads: itemType 0, desktop container -100, this screen, the free cell,
        // then the title.
        assertEquals(java.util.Arrays.<Object>asList(0, -100L, screen, free[0], free[1], "Game"), ModelTestSupport.favorites(context).get(item.id));

        // With every page full, the next app opens a new page.
        int pages = launcher.getWorkspace().getPageCount();
        for (int p = 0; p < pages; p++) {
            long id = launcher.getWorkspace().getScreenIdForPage(p);
            // findEmptySpot returns null once a screen is full, so this loop fills every cell of
            // every page.
            for (android.util.Pair cell; (cell = LauncherModel.findEmptySpot(context, id)) != null; ) {
                launcher.addAppShortcut(notes, -100L, id, (int[]) cell.second);
            }
        }
        ComponentName chess = ModelTestSupport.installApp(context, "com.test.chess", "Chess", false);
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.test.chess")));
        ModelTestSupport.waitFor(() -> HomeStartTest.iconOf(launcher, chess) != null);
        // One extra page is expected, not a second cell on a page that already exists.
        assertEquals(pages + 1, launcher.getWorkspace().getPageCount());
    }

    @Test
    @Config(shadows = HomeStartTest.Wallpaper.class)
    public void aRemovedAppLeavesTheDesktopTheDockAndTheFolders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName notes = ModelTestSupport.installApp(context, "com.example.notes", "Notes", false);
        ComponentName maps = ModelTestSupport.installApp(context, "com.example.maps", "Maps", false);
        Launcher launcher = HomeStartTest.start(notes).get();
        // This puts the same app in the dock (container -101, screen -1) at cell 0,0. The removal
        // must then clear it there too.
        launcher.addAppShortcut(notes, -101L, -1L, new int[]{0, 0});
        FolderIcon folder = FoldersTestSupport.folder(launcher, "Both", FoldersTestSupport.app("notes", Color.RED), FoldersTestSupport.app("maps", Color.BLUE));

        ModelTestSupport.uninstallApp(context, "com.example.notes");
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
        ModelTestSupport.waitFor(() -> HomeStartTest.iconOf(launcher, notes) == null);
        // The folder keeps only its maps child and is not removed along with notes.
        assertEquals(1, folder.getFolder().getChildViews().size());
        assertTrue(HomeStartTest.iconOf(launcher, maps) != null);
    }

    @Test
    @Config(shadows = HomeStartTest.Wallpaper.class)
    public void aChangedLabelReachesTheDesktopIcon() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName notes = ModelTestSupport.installApp(context, "com.test.notes", "Notes", false);
        ModelTestSupport.installApp(context, "com.test.maps", "Maps", false);
        Launcher launcher = HomeStartTest.start(notes).get();

        // installApp reuses the existing activity and overwrites its label, so only the label
        // changes.
        ModelTestSupport.installApp(context, "com.test.notes", "Memo", false);
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_CHANGED, Uri.parse("package:com.test.notes")));
        ModelTestSupport.waitFor(() -> "Memo".equals(((BubbleTextView) HomeStartTest.iconOf(launcher, notes)).getText().toString()));
    }
}
