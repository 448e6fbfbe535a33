package com.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.view.View;

import com.i.launcher.setting.prefs.LauncherPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The first draw runs the deferred start-up; the edit-mode buttons reach the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeStartTest.Wallpaper.class)
public class HomeEditModeTest {

    @Test
    public void firstDrawLoadsTheCategoryFoldersAndEditModeOpensAndCloses() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName game = ModelTestSupport.installApp(context, "com.test.game", "Game", false);
        Launcher launcher = HomeStartTest.start(game).get();

        // The deferred start-up reads the category folders (the provider made one) in the background.
        long folderId = LauncherPreferences.getCategoryFolderId(launcher, 13);
        // Robolectric draws no frames: the first one is reported here.
        launcher.getWorkspace().getViewTreeObserver().dispatchOnDraw();
        // waitFor polls because the category folders are read in the background after the draw.
        HomePagesTest.settle(launcher.getWorkspace());
        ModelTestSupport.waitFor(() -> Launcher.managedFolderIds.contains(folderId));
        // Once the folder is managed it is also expected to be pinned.
        assertTrue(Launcher.pinnedFolderIds.contains(folderId));

        View editBar = launcher.findViewById(R.id.edit_bar);
        assertEquals(View.GONE, editBar.getVisibility());
        launcher.findViewById(R.id.edit_button).performClick();
        assertEquals(View.VISIBLE, editBar.getVisibility());
        assertEquals(LauncherState.EDIT, launcher.state);
        // A tap on the workspace ends edit mode, which hides the bar and returns to WORKSPACE.
        launcher.getWorkspace().performClick();
        assertEquals(View.GONE, editBar.getVisibility());
        assertEquals(LauncherState.WORKSPACE, launcher.state);
    }
}
