package com.app.launcher;

import static com.app.launcher.FoldersTestSupport.app;
import static com.app.launcher.FoldersTestSupport.cellRect;
import static com.app.launcher.FoldersTestSupport.drag;
import static com.app.launcher.FoldersTestSupport.folder;
import static com.app.launcher.FoldersTestSupport.installed;
import static com.app.launcher.FoldersTestSupport.rectOf;
import static com.app.launcher.FoldersTestSupport.savedContainer;
import static com.app.launcher.FoldersTestSupport.settle;
import static com.app.launcher.FoldersTestSupport.startLauncher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FoldersMakeTest {

    @Test
    public void droppingAnIconOnAnotherMakesASavedFolderOfTheTwo() {
        ComponentName mail = installed("mail");
        ComponentName maps = installed("maps");
        Launcher launcher = startLauncher();
        launcher.addAppShortcut(mail, -100L, 0L, new int[]{0, 0});
        launcher.addAppShortcut(maps, -100L, 0L, new int[]{2, 0});
        settle();
        CellLayout page = launcher.getWorkspace().getScreenWithId(0L);
        ShortcutInfo mailInfo = (ShortcutInfo) page.getChildAt(0, 0).getTag();
        ShortcutInfo mapsInfo = (ShortcutInfo) page.getChildAt(2, 0).getTag();

        drag(launcher, page.getChildAt(2, 0), cellRect(launcher, 1, 0), cellRect(launcher, 0, 0));

        View made = page.getChildAt(0, 0);
        assertTrue(made instanceof FolderIcon);
        FolderInfo folder = ((FolderIcon) made).getFolderInfo();
        assertEquals(2, folder.contents.size());
        assertEquals(2, ((FolderIcon) made).getFolder().getChildViews().size());
        assertEquals(-100L, savedContainer(launcher, folder.id));
        assertEquals(folder.id, savedContainer(launcher, mailInfo.id));
        assertEquals(folder.id, savedContainer(launcher, mapsInfo.id));

        // after a restart the folder is loaded back with both apps
        launcher.finish();
        Launcher again = startLauncher();
        View loaded = again.getWorkspace().getScreenWithId(0L).getChildAt(0, 0);
        assertTrue(loaded instanceof FolderIcon);
        assertEquals(2, ((FolderIcon) loaded).getFolderInfo().contents.size());
    }

    @Test
    public void anAppDroppedIntoTheOpenFolderFromTheDesktopJoinsIt() {
        ComponentName notes = installed("notes");
        Launcher launcher = startLauncher();
        FolderIcon icon = folder(launcher, "Work", app("Mail", Color.RED), app("Maps", Color.BLUE));
        CellLayout page = launcher.getWorkspace().getScreenWithId(0L);
        int lastX = page.getCountX() - 1;
        launcher.addAppShortcut(notes, -100L, 0L, new int[]{lastX, 0});
        settle();
        View notesView = page.getChildAt(lastX, 0);
        ShortcutInfo notesInfo = (ShortcutInfo) notesView.getTag();
        icon.performClick();
        settle();
        Folder open = icon.getFolder();

        // a long press that does not touch the screen (as accessibility gives) leaves the folder open
        notesView.performLongClick();
        Rect into = rectOf(launcher, (View) open.getChildViews().get(1));
        for (int action : new int[]{MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            MotionEvent ev = MotionEvent.obtain(now, now, action, into.centerX(), into.centerY(), 0);
            launcher.getDragLayer().dispatchTouchEvent(ev);
            ev.recycle();
        }
        settle();

        assertEquals(3, icon.getFolderInfo().contents.size());
        assertTrue(icon.getFolderInfo().contents.contains(notesInfo));
        assertEquals(3, open.getChildViews().size());
        assertEquals(icon.getFolderInfo().id, savedContainer(launcher, notesInfo.id));
    }
}
