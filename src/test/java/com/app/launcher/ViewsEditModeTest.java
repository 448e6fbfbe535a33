package com.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** In edit mode the chosen home page is where the home button goes; a long press on settings opens the system's. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeStartTest.Wallpaper.class)
public class ViewsEditModeTest {
    /**
     * Opening edit mode is the precondition: the home and select-home buttons below are used only
     * in that state.
     */
    @Test
    public void editModeButtonsSetTheHomePageAndOpenSystemSettings() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Drains work that setup left on the main looper before the first click.
        shadowOf(Looper.getMainLooper()).idle();
        launcher.findViewById(R.id.edit_button).performClick();
        assertEquals(LauncherState.EDIT, launcher.state);

        // The page chosen as home is where the home button goes back to.
        Workspace workspace = launcher.getWorkspace();
        workspace.insertNewScreen(1L);
        workspace.setCurrentPage(1);
        launcher.findViewById(R.id.select_home_button).performClick();
        workspace.setCurrentPage(0);
        launcher.findViewById(R.id.home_button).performClick();
        // The home button leaves page 0 for page 1, the page marked as home above, not for the
        // first page.
        assertEquals(1, workspace.getNextPage());

        // A long press, not a click, on the settings button goes to the system settings.
        launcher.findViewById(R.id.settings_button).performLongClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
    }
}
