package com.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The provider's calls on content://com.i.launcher.settings/table[/id][?notify=]. */
@RunWith(RobolectricTestRunner.class)
public class ModelProviderTest {

    static ContentValues row(long id, String title) {
        // Every row carries its own _id, which the provider needs, and sits on the desktop
        // container -100, screen 1.
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("title", title);
        v.put("container", -100);
        v.put("screen", 1);
        return v;
    }

    @Test
    public void crudByTableAndIdWithNotifications() {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        Uri table = Uri.parse("content://com.i.launcher.settings/favorites");
        cr.insert(table, row(101, "a"));
        // bulkInsert returns the number of rows written.
        assertEquals(2, cr.bulkInsert(table, new ContentValues[]{row(102, "b"), row(103, "c")}));
        Cursor c = cr.query(Favorites.getItemUri(102), new String[]{"title", "modified"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("b", c.getString(0));
        // The provider fills in "modified" on insert, so it must be positive.
        assertTrue(c.getLong(1) > 0);
        c.close();

        ContentValues title = new ContentValues();
        title.put("title", "B");
        assertEquals(1, cr.update(Favorites.getItemUri(102), title, null, null));
        // A where clause on the table URI is allowed, and delete returns the count of rows
        // removed.
        assertEquals(2, cr.delete(table, "_id IN (?, ?)", new String[]{"101", "103"}));
        assertEquals(1, ModelTestSupport.favorites(RuntimeEnvironment.getApplication()).size());

        // ?notify=false writes tell no one; plain and ?notify=true ones do.
        int before = shadowOf(cr).getNotifiedUris().size();
        // The test expects a write through an item URI to add no notified URI, and a write to
        // CONTENT_URI to add exactly one.
        cr.update(Favorites.getItemUri(102), title, null, null);
        assertEquals(before, shadowOf(cr).getNotifiedUris().size());
        cr.update(Favorites.CONTENT_URI, title, null, null);
        assertEquals(before + 1, shadowOf(cr).getNotifiedUris().size());
    }

    @Test
    public void rowsNeedAnIdAndItemUrisTakeNoWhereClause() {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues noId = new ContentValues();
        noId.put("title", "x");
        try {
            // An insert with no _id is expected to throw, not to pick an id on its own.
            cr.insert(Favorites.CONTENT_URI, noId);
            fail();
        } catch (RuntimeException expected) {
        }
        try {
            // An item URI already picks the row, so an extra where clause is rejected.
            cr.delete(Favorites.getItemUri(5), "title=?", new String[]{"x"});
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void classifyQueryReadsTheAssetDatabase() {
        LauncherProvider provider = LauncherAppState.getProvider();
        // This bare "appclassify.db" URI is routed to the bundled classification database, not to
        // the favorites tables.
        Cursor c = provider.query(Uri.parse("appclassify.db"), new String[]{"classification"},
                "packagename = ?", new String[]{"com.android.chrome"}, null);
        assertTrue(c.moveToFirst());
        assertEquals(4, c.getInt(0));
        c.close();
        c = provider.query(Uri.parse("appclassify.db"), new String[]{"classification"},
                "packagename = ?", new String[]{"com.unknown.app"}, null);
        // An unknown package gives an empty cursor, not null.
        assertFalse(c.moveToFirst());
        c.close();
    }
}
