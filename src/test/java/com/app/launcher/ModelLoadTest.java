package com.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.HashSet;

/** A first start writes the default desktop, and every start loads and binds it. */
@RunWith(RobolectricTestRunner.class)
public class ModelLoadTest {
    Context context;
    LauncherModel model;
    ComponentName dialer;
    ComponentName settings;
    ComponentName notes;
    ComponentName game;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Only the dialer also answers ACTION_DIAL. The dock placement below and the null case in
        // the shortcut test both lean on that.
        dialer = ModelTestSupport.installApp(context, "com.test.dialer", "Phone", false, Intent.ACTION_DIAL);
        // This is the only app installed with FLAG_SYSTEM, and it is the one expected on screen 1.
        settings = ModelTestSupport.installApp(context, "com.test.settings", "Settings", true);
        notes = ModelTestSupport.installApp(context, "com.test.notes", "Notes", false);
        game = ModelTestSupport.installApp(context, "com.test.game", "Game", false);
        model = LauncherAppState.getInstance().getModel();
    }

    @Test
    public void firstStartWritesDefaultsAndEveryStartBindsThem() throws Exception {
        ModelTestSupport.Callbacks callbacks = new ModelTestSupport.Callbacks();
        ModelTestSupport.load(model, callbacks);

        HashMap<Long, java.util.List<Object>> rows = ModelTestSupport.favorites(context);
        HashMap<String, java.util.List<Object>> byTitle = new HashMap<String, java.util.List<Object>>();
        for (java.util.List<Object> row : rows.values()) {
            // Index 5 is the title. If two rows share a title, only the last one read is kept.
            byTitle.put((String) row.get(5), row);
        }
        // The dialer goes to the dock, the preinstalled app to screen 1, the others from screen 2.
        assertEquals(-101L, byTitle.get("Phone").get(1));
        // The docked dialer is expected to hold 1000 in its screen column, not a desktop screen
        // id.
        assertEquals(1000L, byTitle.get("Phone").get(2));
        assertEquals(-100L, byTitle.get("Settings").get(1));
        assertEquals(1L, byTitle.get("Settings").get(2));
        assertEquals(2L, byTitle.get("Notes").get(2));
        assertEquals(2L, byTitle.get("Game").get(2));
        // Screen 1 also gets the empty category folder and the default layout's widget.
        String folderName = context.getResources().getStringArray(R.array.folder_classify_name)[13];
        // Index 0 is the itemType, an Integer, so the expected folder type is compared as an int.
        assertEquals(2, byTitle.get(folderName).get(0));
        int widgets = 0;
        for (java.util.List<Object> row : rows.values()) {
            // Index 2 is a boxed Long, so comparing it with 1L unboxes it rather than comparing
            // references.
            if ((Integer) row.get(0) == CustomWidgets.ITEM_TYPE_CUSTOM_WIDGET && (Long) row.get(2) == 1L) {
                widgets++;
            }
        }
        assertEquals(1, widgets);
        // The default is true, so a missing key fails the check just as an unset flag would.
        assertFalse(context.getSharedPreferences("com.i.launcher.prefs", 0).getBoolean("EMPTY_DATABASE_CREATED", true));

        // Exactly those rows were bound, and the screens table holds screens 1 and 2.
        HashSet<Long> bound = callbacks.boundIds();
        // boundIds also holds folder contents and widgets, so it can equal every row id in the
        // table.
        assertEquals(rows.keySet(), bound);
        assertTrue(callbacks.finished);
        assertEquals(java.util.Arrays.asList(1L, 2L), LauncherModel.sBgScreenIds);

        // A second start binds the same items again, now from the database.
        model.stopLoader(true);
        ModelTestSupport.Callbacks again = new ModelTestSupport.Callbacks();
        ModelTestSupport.load(model, again);
        // The second start must write nothing new.
        assertEquals(rows, ModelTestSupport.favorites(context));
        HashSet<Long> rebound = again.boundIds();
        assertEquals(bound, rebound);

        // The launcher's refresh binds the shown screen (index 0: screen 1) and the dock at once.
        final ModelTestSupport.Callbacks shown = new ModelTestSupport.Callbacks();
        model.setCallbacks(shown);
        model.startLoader(true, 0);
        // This is checked before any wait, so startLoader is expected to bind page 0 and the dock
        // at once, before it returns.
        assertFalse(shown.items.isEmpty());
        for (ItemInfo item : shown.items) {
            assertTrue(item.container == -101L || item.screenId == 1L);
        }
        // The remaining screens arrive later, so the test waits for onModelReady before comparing.
        ModelTestSupport.waitFor(() -> shown.ready);
        HashSet<Long> refreshed = shown.boundIds();
        assertEquals(bound, refreshed);
    }

    @Test
    public void rowsOfUninstalledAppsAreDroppedOnLoad() throws Exception {
        ModelTestSupport.Callbacks callbacks = new ModelTestSupport.Callbacks();
        ModelTestSupport.load(model, callbacks);
        // The game is removed only after its row was written. The second load then has to drop an
        // existing row.
        ModelTestSupport.uninstallApp(context, "com.test.game");

        model.stopLoader(true);
        ModelTestSupport.Callbacks again = new ModelTestSupport.Callbacks();
        ModelTestSupport.load(model, again);
        for (java.util.List<Object> row : ModelTestSupport.favorites(context).values()) {
            assertFalse("Game".equals(row.get(5)));
        }
        for (ItemInfo item : again.items) {
            assertFalse("Game".equals(String.valueOf(item.title)));
        }
    }

    @Test
    public void shortcutInfoIsMadeOnlyForAnIntentThatNamesAnInstalledApp() {
        Intent named = new Intent(Intent.ACTION_MAIN).setComponent(notes);
        assertEquals("Notes", String.valueOf(model.getShortcutInfo(context.getPackageManager(), named, context).title));
        // This intent has no component. The test expects null even though the dialer handles
        // ACTION_DIAL.
        assertNull(model.getShortcutInfo(context.getPackageManager(), new Intent(Intent.ACTION_DIAL), context));
    }
}
