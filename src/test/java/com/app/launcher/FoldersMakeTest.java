package com.app.launcher;

import static com.app.launcher.FoldersTestSupport.cellRect;
import static com.app.launcher.FoldersTestSupport.drag;
import static com.app.launcher.FoldersTestSupport.installed;
import static com.app.launcher.FoldersTestSupport.savedContainer;
import static com.app.launcher.FoldersTestSupport.settle;
import static com.app.launcher.FoldersTestSupport.startLauncher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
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
}
