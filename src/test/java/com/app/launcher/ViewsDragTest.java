package com.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import com.i.launcher.locker.UnlockPatternActivity;
import com.i.launcher.setting.prefs.LauncherPreferences;

import java.time.Duration;

/** Moving desktop items by drag and drop, the app-info target, the locked desktop. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeStartTest.Wallpaper.class)
public class ViewsDragTest {
    static final ComponentName CALC = new ComponentName("com.example.calc", "com.example.calc.Main");
    static final ComponentName MAPS = new ComponentName("com.example.maps", "com.example.maps.Main");
    Launcher launcher;
    Workspace workspace;
    DragLayer dragLayer;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        for (ComponentName app : new ComponentName[]{CALC, MAPS}) {
            packages.addActivityIfNotPresent(app);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packages.addIntentFilterForActivity(app, filter);
        }
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        workspace = launcher.getWorkspace();
        dragLayer = launcher.getDragLayer();
    }

    static void idle() {
        shadowOf(LauncherModel.loaderThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    View addIcon(ComponentName app, long screen, int x, int y) {
        launcher.addAppShortcut(app, -100L, screen, new int[]{x, y});
        idle();
        return workspace.getScreenWithId(screen).getChildAt(x, y);
    }

    void touch(int action, Rect at) {
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, at.centerX(), at.centerY(), 0);
        dragLayer.dispatchTouchEvent(ev);
        ev.recycle();
    }

    Rect rectOf(View v) {
        Rect r = new Rect();
        dragLayer.getDescendantRectRelativeToSelf(v, r);
        return r;
    }

    /** The rect of a cell on the layout, as the DragLayer shows it. */
    Rect cellRect(CellLayout layout, int x, int y) {
        Rect cell = new Rect();
        layout.cellToRect(x, y, 1, 1, cell);
        Rect r = rectOf(layout);
        cell.offset(r.left, r.top);
        if (layout.getParent() == workspace) {
            // Where the page shows once the workspace has turned to it.
            cell.offset(workspace.getScrollX() - workspace.getScrollForPage(workspace.indexOfChild(layout)), 0);
        }
        return cell;
    }

    /** Long-presses the view and drags it over the rects to the last one; false when no drag started. */
    boolean drag(View v, Rect... path) {
        Rect to = path[path.length - 1];
        touch(MotionEvent.ACTION_DOWN, rectOf(v));
        v.performLongClick();
        if (!launcher.getDragController().isDragging()) {
            touch(MotionEvent.ACTION_UP, rectOf(v));
            return false;
        }
        for (Rect r : path) {
            touch(MotionEvent.ACTION_MOVE, r);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        touch(MotionEvent.ACTION_UP, to);
        idle();
        return true;
    }

    /** container, screen, cellX, cellY of the item's row. */
    long[] row(ItemInfo item) {
        Cursor c = launcher.getContentResolver().query(Favorites.getItemUri(item.id),
                new String[]{"container", "screen", "cellX", "cellY"}, null, null, null);
        assertTrue(c.moveToFirst());
        long[] r = {c.getLong(0), c.getLong(1), c.getLong(2), c.getLong(3)};
        c.close();
        return r;
    }

    @Test
    public void dragMovesItemToCellPageAndDockAndSavesIt() {
        View icon = addIcon(CALC, 0, 0, 0);
        ItemInfo item = (ItemInfo) icon.getTag();
        CellLayout page = workspace.getScreenWithId(0);
        CellLayout page1 = workspace.insertNewScreen(1);

        assertTrue(drag(icon, cellRect(page, 2, 1)));
        assertSame(icon, page.getChildAt(2, 1));
        assertNull(page.getChildAt(0, 0));
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(-100L, row(item)[0]);
        assertEquals(2, row(item)[2]);
        assertEquals(1, row(item)[3]);

        // Resting at the right edge turns to the next page, where the item lands.
        Rect edge = cellRect(page, 1, 1);
        edge.offsetTo(dragLayer.getWidth() - 4, edge.top);
        assertTrue(drag(icon, edge, cellRect(page1, 0, 2)));
        assertSame(icon, page1.getChildAt(0, 2));
        assertEquals(1, row(item)[1]);
        assertEquals(2, row(item)[3]);

        CellLayout dock = launcher.getHotseat().getLayout();
        assertTrue(drag(icon, cellRect(dock, 1, 0)));
        assertSame(icon, dock.getChildAt(1, 0));
        assertEquals(-101L, row(item)[0]);
        assertEquals(1, row(item)[2]);

        // A new start binds the item where it was dropped.
        launcher.finish();
        Launcher again = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        View bound = again.getHotseat().getLayout().getChildAt(1, 0);
        assertEquals(item.id, ((ItemInfo) bound.getTag()).id);
    }

    @Test
    public void dropOnOccupiedCellPushesTheOtherItemAside() {
        View calc = addIcon(CALC, 0, 0, 0);
        View maps = addIcon(MAPS, 0, 1, 0);
        CellLayout page = workspace.getScreenWithId(0);

        // Off the middle of the cell: no folder is made, the other icon moves.
        Rect offCentre = cellRect(page, 1, 0);
        offCentre.offset(offCentre.width() * 2 / 5, 0);
        assertTrue(drag(calc, offCentre));
        assertSame(calc, page.getChildAt(1, 0));
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) maps.getLayoutParams();
        assertFalse(lp.cellX == 1 && lp.cellY == 0);
        assertSame(maps, page.getChildAt(lp.cellX, lp.cellY));
        long[] saved = row((ItemInfo) maps.getTag());
        assertEquals(lp.cellX, saved[2]);
        assertEquals(lp.cellY, saved[3]);
    }

    @Test
    public void dropOnFullPageSendsTheItemBack() {
        CellLayout page = workspace.insertNewScreen(0);
        for (int y = 0; y < page.getCountY(); y++) {
            for (int x = 0; x < page.getCountX(); x++) {
                addIcon(MAPS, 0, x, y);
            }
        }
        launcher.addAppShortcut(CALC, -101L, -1L, new int[]{0, 0});
        idle();
        View docked = launcher.getHotseat().getLayout().getChildAt(0, 0);
        Rect offCentre = cellRect(page, 1, 1);
        offCentre.offset(offCentre.width() * 2 / 5, 0);

        assertTrue(drag(docked, offCentre));
        assertSame(docked, launcher.getHotseat().getLayout().getChildAt(0, 0));
        assertEquals(View.VISIBLE, docked.getVisibility());
        assertEquals(-101L, row((ItemInfo) docked.getTag())[0]);
    }

    @Test
    public void dropOnInfoTargetOpensAppDetailsAndLeavesTheItem() {
        View icon = addIcon(CALC, 0, 0, 0);
        View target = launcher.findViewById(R.id.info_target);
        touch(MotionEvent.ACTION_DOWN, rectOf(icon));
        icon.performLongClick();
        assertEquals(View.VISIBLE, ((View) target.getParent()).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        Rect at = rectOf(target);
        touch(MotionEvent.ACTION_MOVE, at);
        touch(MotionEvent.ACTION_UP, at);
        idle();

        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("com.example.calc", started.getData().getSchemeSpecificPart());
        assertSame(icon, workspace.getScreenWithId(0).getChildAt(0, 0));
        assertEquals(0, row((ItemInfo) icon.getTag())[2]);
    }

    @Test
    public void lockedDesktopStopsTheDragUntilUnlocked() {
        View icon = addIcon(CALC, 0, 0, 0);
        PreferenceManager.getDefaultSharedPreferences(launcher).edit().putBoolean("pref_desktop_lock_desktop", true).commit();
        CellLayout page = workspace.getScreenWithId(0);

        assertFalse(drag(icon, cellRect(page, 2, 2)));
        assertSame(icon, page.getChildAt(0, 0));
        // The locked-desktop dialog's unlock button allows the drag again.
        unlockFromTheDialog();
        assertTrue(drag(icon, cellRect(page, 2, 2)));
        assertSame(icon, page.getChildAt(2, 2));
        assertNotNull(row((ItemInfo) icon.getTag()));
    }

    private void unlockFromTheDialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(launcher.getString(R.string.desktop_locked), shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void withAnUnlockPatternTheDesktopUnlocksOnlyAfterIt() {
        View icon = addIcon(CALC, 0, 0, 0);
        PreferenceManager.getDefaultSharedPreferences(launcher).edit().putBoolean("pref_desktop_lock_desktop", true).commit();
        LauncherPreferences.setUnlockPattern(launcher, "0485");
        CellLayout page = workspace.getScreenWithId(0);

        assertFalse(drag(icon, cellRect(page, 2, 2)));
        unlockFromTheDialog();
        ShadowActivity.IntentForResult ask = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(UnlockPatternActivity.class.getName(), ask.intent.getComponent().getClassName());
        assertFalse("still locked until the pattern is given", drag(icon, cellRect(page, 2, 2)));
        shadowOf(launcher).receiveResult(ask.intent, Activity.RESULT_OK, null);
        assertTrue(drag(icon, cellRect(page, 2, 2)));
    }
}
