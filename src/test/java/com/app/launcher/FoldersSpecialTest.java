package com.app.launcher;

import static com.app.launcher.FoldersTestSupport.app;
import static com.app.launcher.FoldersTestSupport.cellRect;
import static com.app.launcher.FoldersTestSupport.drag;
import static com.app.launcher.FoldersTestSupport.installed;
import static com.app.launcher.FoldersTestSupport.save;
import static com.app.launcher.FoldersTestSupport.savedContainer;
import static com.app.launcher.FoldersTestSupport.settle;
import static com.app.launcher.FoldersTestSupport.show;
import static com.app.launcher.FoldersTestSupport.startLauncher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import com.i.launcher.setting.prefs.LauncherPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FoldersSpecialTest {

    @Test
    public void aCategoryFolderKeepsItsLastApp() throws Exception {
        installed("Chess");
        installed("Go");
        Launcher launcher = startLauncher();
        FolderInfo info = save(launcher, "Games", app("Chess", Color.RED), app("Go", Color.BLUE));
        LauncherPreferences.setCategoryFolderId(launcher, info.id, 2);
        launcher.finish();
        launcher = startLauncher();
        // the deferred start-up after the first draw pins the category folders
        launcher.getWorkspace().getViewTreeObserver().dispatchOnDraw();
        settle();
        ModelTestSupport.waitFor(() -> Launcher.pinnedFolderIds.contains(info.id));
        View loaded = launcher.getWorkspace().getScreenWithId(0L).getChildAt(0, 0);
        assertTrue(loaded instanceof FolderIcon);
        FolderIcon icon = (FolderIcon) loaded;
        icon.performClick();
        settle();
        CellLayout page = launcher.getWorkspace().getScreenWithId(0L);
        int lastX = page.getCountX() - 1;

        drag(launcher, (View) icon.getFolder().getChildViews().get(1), cellRect(launcher, lastX, 0)); // the top row lies outside the open folder
        settle();

        assertSame(icon, page.getChildAt(0, 0));
        assertEquals(1, icon.getFolderInfo().contents.size());
        assertEquals(-100L, savedContainer(launcher, info.id));
    }

    @Test
    public void deletingAFolderWithAChosenCoverAndGameBoostDropsItFromBothSettings() {
        Launcher launcher = startLauncher();
        FolderInfo info = save(launcher, "Covered", app("Mail", Color.RED), app("Maps", Color.BLUE));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(launcher);
        prefs.edit().putString("pref_folder_make_cover", ":" + info.id + ";:77;")
                .putString("pref_folder_game_boost", ":" + info.id + ";:77;").commit();
        show(launcher, info);

        new DbDeleteFolderTask(launcher.getContentResolver(), info, launcher).run();

        assertEquals(":77;", LauncherPreferences.getFolderMakeCoverKey(launcher));
        assertEquals(":77;", LauncherPreferences.getFolderGameBoostKey(launcher));
        assertEquals(Long.MIN_VALUE, savedContainer(launcher, info.id));
    }
}
