package com.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.view.View;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** A long press on the desktop lists the apps; the chosen one goes to the first free cell of the page; a full page takes none. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeStartTest.Wallpaper.class)
public class ViewsAddAppTest {
    static final ComponentName CALC = new ComponentName("com.example.calc", "com.example.calc.Main");

    /** Long-presses the desktop and picks the app from the launcher's list. */
    private static void chooseFromTheList(Launcher launcher, String label) {
        assertTrue(launcher.getWorkspace().performLongClick());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = dialog.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (label.equals(items.getItem(i).toString())) {
                shadowOf(dialog).clickOnItem(i);
            }
        }
        ViewsDragTest.idle();
    }

    @Test
    public void chosenAppGoesToFirstFreeCellAndFullPageAddsNothing() {
        ModelTestSupport.installApp(RuntimeEnvironment.getApplication(), CALC.getPackageName(), "Calc", false);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        ViewsDragTest.idle();
        Workspace workspace = launcher.getWorkspace();
        launcher.addAppShortcut(CALC, -100L, 0, new int[]{0, 0});
        ViewsDragTest.idle();

        chooseFromTheList(launcher, "Calc");
        CellLayout page = workspace.getScreenWithId(0);
        View added = page.getChildAt(1, 0);
        assertNotNull(added);
        assertEquals(1, ((ItemInfo) added.getTag()).cellX);

        for (int y = 0; y < page.getCountY(); y++) {
            for (int x = 0; x < page.getCountX(); x++) {
                if (page.getChildAt(x, y) == null) {
                    launcher.addAppShortcut(CALC, -100L, 0, new int[]{x, y});
                }
            }
        }
        ViewsDragTest.idle();
        int count = page.getShortcutsAndWidgets().getChildCount();
        chooseFromTheList(launcher, "Calc");
        assertEquals(count, page.getShortcutsAndWidgets().getChildCount());
    }

    /** The chosen app shows its label and its icon from the icon cache, and its row keeps the title. */
    @Test
    public void chosenAppShowsItsLabelAndIconAndSavesItsTitle() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        ModelTestSupport.installApp(context, CALC.getPackageName(), "Calc", false);
        ModelTestSupport.installApp(context, "com.example.mail", "Mail", false);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        ViewsDragTest.idle();
        long screenId = launcher.getWorkspace().getScreenIdForPage(launcher.getWorkspace().getCurrentPageIndex());
        int[] cell = (int[]) LauncherModel.findEmptySpot(launcher, screenId).second;

        chooseFromTheList(launcher, "Calc");
        BubbleTextView added = (BubbleTextView) launcher.getWorkspace().getScreenWithId(screenId).getChildAt(cell[0], cell[1]);
        ShortcutInfo info = (ShortcutInfo) added.getTag();
        assertEquals("Calc", added.getText().toString());
        assertSame(launcher.iconCache.getIcon(CALC, context.getPackageManager().resolveActivity(info.intent, 0), null), info.getIcon(null));
        assertEquals("Calc", ModelTestSupport.favorites(context).get(info.id).get(5));
    }
}
