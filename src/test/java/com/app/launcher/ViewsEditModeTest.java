package com.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 5 job 3: the edit button opens edit mode, a long press on its settings button opens the system's settings, a tap on the desktop leaves it. */
@RunWith(RobolectricTestRunner.class)
public class ViewsEditModeTest {
    @Test
    public void editButtonEntersEditModeAndDesktopTapLeavesIt() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View editBar = launcher.findViewById(R.id.edit_bar);

        launcher.findViewById(R.id.edit_button).performClick();
        assertEquals(LauncherState.EDIT, launcher.state);
        assertEquals(View.VISIBLE, editBar.getVisibility());

        launcher.findViewById(R.id.settings_button).performLongClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());

        // The page chosen as home is where the home button goes back to.
        Workspace workspace = launcher.getWorkspace();
        workspace.insertNewScreen(1L);
        workspace.setCurrentPage(1);
        launcher.findViewById(R.id.select_home_button).performClick();
        workspace.setCurrentPage(0);
        launcher.findViewById(R.id.home_button).performClick();
        assertEquals(1, workspace.getNextPage());

        workspace.performClick();
        assertEquals(LauncherState.WORKSPACE, launcher.state);
        assertEquals(View.GONE, editBar.getVisibility());
    }
}
