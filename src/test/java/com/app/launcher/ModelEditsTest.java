package com.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

/** Adding, moving, updating and deleting items and folders reach the database. */
@RunWith(RobolectricTestRunner.class)
public class ModelEditsTest {

    static ShortcutInfo shortcut(String title) {
        // The component is "com.test.<title>/com.test.Main", with no icon.
        ShortcutInfo info = new ShortcutInfo(new ComponentName("com.test." + title, "com.test.Main"), null);
        info.title = title;
        return info;
    }

    @Test
    public void addMoveAndDeleteReachTheDatabase() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShortcutInfo notes = shortcut("notes");
        // Desktop container -100L, screen 2, cell (1, 1).
        LauncherModel.addItemToDatabase(context, notes, -100L, 2, 1, 1);
        ModelTestSupport.waitForLoaderThread();
        // Row values by index, as the asserts read them: 1 container, 2 screen (a Long), 3 cellX,
        // 4 cellY (Integers), 5 title.
        java.util.List<Object> row = ModelTestSupport.favorites(context).get(notes.id);
        assertEquals(-100L, row.get(1));
        assertEquals(2L, row.get(2));
        assertEquals(1, row.get(3));
        assertEquals("notes", row.get(5));
        assertTrue(LauncherModel.sBgItems.contains(notes));

        // Same container, now screen 3, cell (2, 0).
        LauncherModel.moveItemInDatabase(context, notes, -100L, 3, 2, 0);
        ModelTestSupport.waitForLoaderThread();
        row = ModelTestSupport.favorites(context).get(notes.id);
        assertEquals(3L, row.get(2));
        assertEquals(2, row.get(3));
        assertEquals(0, row.get(4));

        // checkItemInfo only checks the item against the model: nothing is deleted.
        LauncherModel.checkItemInfo(notes);
        ModelTestSupport.waitForLoaderThread();
        assertTrue(ModelTestSupport.favorites(context).containsKey(notes.id));

        LauncherModel.deleteItemFromDatabase(context, notes);
        ModelTestSupport.waitForLoaderThread();
        assertFalse(ModelTestSupport.favorites(context).containsKey(notes.id));
        assertNull(LauncherModel.sBgItemsIdMap.get(notes.id));
    }

    @Test
    public void foldersMoveAndDeleteWithTheirContents() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FolderInfo folder = new FolderInfo();
        folder.title = "Tools";
        LauncherModel.addItemToDatabase(context, folder, -100L, 1, 0, 0);
        ShortcutInfo a = shortcut("a");
        ShortcutInfo b = shortcut("b");
        LauncherModel.addItemToDatabase(context, a, -100L, 1, 1, 0);
        LauncherModel.addItemToDatabase(context, b, -100L, 1, 2, 0);
        ArrayList<ItemInfo> moved = new ArrayList<ItemInfo>();
        moved.add(a);
        moved.add(b);
        // Both items get the folder's id as container. b, saved on screen 1, is expected on screen
        // 0 afterwards.
        LauncherModel.moveItemsInDatabase(context, moved, folder.id);
        ModelTestSupport.waitForLoaderThread();
        HashMap<Long, java.util.List<Object>> rows = ModelTestSupport.favorites(context);
        assertEquals(2, rows.get(folder.id).get(0));
        assertEquals(folder.id, rows.get(a.id).get(1));
        assertEquals(folder.id, rows.get(b.id).get(1));
        assertEquals(0L, rows.get(b.id).get(2));

        // Filled by hand. Deleting the folder is expected to remove the rows of its listed
        // contents together with its own.
        folder.contents.add(a);
        folder.contents.add(b);
        LauncherModel.deleteFolderFromDatabase(context, folder);
        ModelTestSupport.waitForLoaderThread();
        rows = ModelTestSupport.favorites(context);
        assertFalse(rows.containsKey(folder.id));
        assertFalse(rows.containsKey(a.id));
        assertFalse(rows.containsKey(b.id));
        // The folder is also gone from the model, not only from the database.
        assertNull(LauncherModel.getFolderById(folder.id));
    }
}
