package com.app.launcher;

import static com.app.launcher.FoldersTestSupport.app;
import static com.app.launcher.FoldersTestSupport.cellRect;
import static com.app.launcher.FoldersTestSupport.drag;
import static com.app.launcher.FoldersTestSupport.folder;
import static com.app.launcher.FoldersTestSupport.rectOf;
import static com.app.launcher.FoldersTestSupport.savedContainer;
import static com.app.launcher.FoldersTestSupport.settle;
import static com.app.launcher.FoldersTestSupport.startLauncher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.database.Cursor;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FoldersTakeOutTest {

    @Test
    public void takingOneAppOutOfATwoAppFolderDissolvesIt() {
        Launcher launcher = startLauncher();
        ShortcutInfo mail = app("Mail", Color.RED);
        ShortcutInfo maps = app("Maps", Color.BLUE);
        FolderIcon icon = folder(launcher, "Work", mail, maps);
        FolderInfo info = icon.getFolderInfo();
        icon.performClick();
        settle();
        CellLayout page = launcher.getWorkspace().getScreenWithId(0L);
        int lastX = page.getCountX() - 1;

        View mapsView = (View) icon.getFolder().getChildViews().get(1);
        drag(launcher, mapsView, cellRect(launcher, lastX, 0)); // the top row lies outside the open folder
        settle();

        // the dragged app is on the desktop, the other took the folder's place
        assertSame(maps, page.getChildAt(lastX, 0).getTag());
        assertEquals(-100L, savedContainer(launcher, maps.id));
        assertSame(mail, page.getChildAt(0, 0).getTag());
        assertEquals(-100L, savedContainer(launcher, mail.id));
        assertNull(launcher.getWorkspace().getViewForInfo(info));
        assertEquals(Long.MIN_VALUE, savedContainer(launcher, info.id));
    }

    @Test
    public void draggingInsideTheFolderReordersAndSaves() {
        Launcher launcher = startLauncher();
        ShortcutInfo[] apps = {app("Mail", Color.RED), app("Maps", Color.BLUE), app("Notes", Color.GREEN)};
        for (int i = 0; i < apps.length; i++) {
            apps[i].cellX = i;
        }
        FolderIcon icon = folder(launcher, "Work", apps);
        icon.performClick();
        Folder folder = icon.getFolder();
        settle();

        drag(launcher, (View) folder.getChildViews().get(2), rectOf(launcher, (View) folder.getChildViews().get(0)));
        settle();
        // a drop inside the folder leaves it open
        assertSame(launcher.getDragLayer(), folder.getParent());

        assertSame(apps[2], ((View) folder.getChildViews().get(0)).getTag());
        assertSame(apps[0], ((View) folder.getChildViews().get(1)).getTag());
        try (Cursor c = launcher.getContentResolver().query(Favorites.getItemUri(apps[2].id), new String[]{"cellX", "cellY"}, null, null, null)) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0) + c.getInt(1));
        }
    }
}
