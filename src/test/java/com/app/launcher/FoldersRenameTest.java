package com.app.launcher;

import static com.app.launcher.FoldersTestSupport.app;
import static com.app.launcher.FoldersTestSupport.folder;
import static com.app.launcher.FoldersTestSupport.settle;
import static com.app.launcher.FoldersTestSupport.startLauncher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.Cursor;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FoldersRenameTest {

    private static String savedTitle(Launcher launcher, long id) {
        try (Cursor c = launcher.getContentResolver().query(Favorites.getItemUri(id), new String[]{"title"}, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    @Test
    public void doneRenamesTheIconAndSavesTheTitle() {
        Launcher launcher = startLauncher();
        FolderIcon icon = folder(launcher, "Folder", app("Mail", Color.RED), app("Maps", Color.BLUE));
        icon.performClick();
        settle();
        Folder folder = icon.getFolder();
        folder.nameEditText.requestFocus();
        folder.nameEditText.setText("Travel");
        folder.nameEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();

        assertFalse(folder.isRenaming());
        assertEquals("Travel", ((TextView) icon.findViewById(R.id.folder_icon_name)).getText().toString());
        assertEquals("Travel", savedTitle(launcher, icon.getFolderInfo().id));
    }

    @Test
    public void backKeyInTheNameFieldCommitsTheRename() {
        Launcher launcher = startLauncher();
        FolderIcon icon = folder(launcher, "Folder", app("Mail", Color.RED), app("Maps", Color.BLUE));
        icon.performClick();
        settle();
        FolderEditText name = icon.getFolder().nameEditText;
        name.setText("Games");
        name.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();

        assertEquals("Games", icon.getFolderInfo().title.toString());
        assertEquals("Games", ((TextView) icon.findViewById(R.id.folder_icon_name)).getText().toString());
        assertEquals("Games", savedTitle(launcher, icon.getFolderInfo().id));
    }
}
