package com.app.launcher;

import static com.app.launcher.FoldersTestSupport.app;
import static com.app.launcher.FoldersTestSupport.folder;
import static com.app.launcher.FoldersTestSupport.settle;
import static com.app.launcher.FoldersTestSupport.startLauncher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FoldersOpenCloseTest {

    @Test
    public void tapOpensFolderWithItsAppsAnAppTapStartsItAndBackClosesIt() {
        Launcher launcher = startLauncher();
        ShortcutInfo mail = app("Mail", Color.RED);
        ShortcutInfo maps = app("Maps", Color.BLUE);
        FolderIcon icon = folder(launcher, "Work", mail, maps);
        Folder folder = icon.getFolder();

        icon.performClick();
        settle();
        assertSame(launcher.getDragLayer(), folder.getParent());
        assertTrue(icon.getFolderInfo().opened);
        ArrayList views = folder.getChildViews();
        assertEquals(2, views.size());
        assertEquals("Mail", ((TextView) views.get(0)).getText().toString());
        assertEquals("Maps", ((TextView) views.get(1)).getText().toString());

        ((TextView) views.get(1)).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(maps.intent.getComponent(), started.getComponent());

        launcher.onBackPressed();
        settle();
        assertNull(folder.getParent());
        assertTrue(!icon.getFolderInfo().opened);
        // a folder of two stays a folder after closing
        assertSame(icon, launcher.getWorkspace().getViewForInfo(icon.getFolderInfo()));
    }

    /** The open folder lies within the screen, and a touch outside it closes it. */
    @Test
    public void openFolderFitsTheScreenAndATouchOutsideClosesIt() {
        Launcher launcher = startLauncher();
        FolderIcon icon = folder(launcher, "Work", app("Mail", Color.RED), app("Maps", Color.BLUE), app("Notes", Color.GREEN));
        Folder folder = icon.getFolder();
        icon.performClick();
        settle();
        Rect r = new Rect();
        folder.getHitRect(r);
        assertTrue(r.toShortString(), r.left >= 0 && r.right <= launcher.getDragLayer().getWidth());

        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, r.centerX(), r.top / 2, 0);
        launcher.getDragLayer().dispatchTouchEvent(down);
        settle();
        assertTrue(!icon.getFolderInfo().opened);
        assertNull(folder.getParent());
    }
}
