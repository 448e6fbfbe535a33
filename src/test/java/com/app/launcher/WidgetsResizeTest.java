package com.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetProviderInfo;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.i.afastwidget.UserGuideWidget;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A dropped widget shows the resize frame; dragging its edge widens the widget, which is saved.
 * A widget dropped on the remove target leaves with its row and frees its id.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsResizeTest {
    /**
     * Set by each test before touch() is called.
     */
    DragLayer dragLayer;

    /**
     * Sends one touch event to the drag layer, then advances the clock 600 ms so delayed callbacks
     * due in that time run before the next step.
     */
    void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
        dragLayer.dispatchTouchEvent(ev);
        ev.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void edgeDragWidensTheWidgetAndSavesItsSpan() throws Exception {
        final ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        ModelTestSupport.waitFor(() -> controller.get().isLoaded());
        Launcher launcher = controller.get();
        dragLayer = launcher.getDragLayer();
        Workspace workspace = launcher.getWorkspace();
        // A new empty screen, so the widget lands in cell (0, 0).
        CellLayout page = workspace.insertNewScreen(7);
        workspace.setCurrentPage(workspace.getPageIndexForScreenId(7));
        for (Object item : LauncherModel.loadAllAppsList(launcher)) {
            if (item instanceof LauncherAppWidgetInfo && UserGuideWidget.class.getName().equals(((LauncherAppWidgetInfo) item).component.getClassName())) {
                launcher.addPickedItem(item);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        View widget = page.getChildAt(0, 0);
        LauncherAppWidgetInfo info = (LauncherAppWidgetInfo) widget.getTag();
        // The guide widget starts one column wide; the edge drag below must make it two.
        assertEquals(1, info.spanX);

        // A long press and a drop on the same cell show the frame.
        Rect r = new Rect();
        dragLayer.getDescendantRectRelativeToSelf(widget, r);
        touch(MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
        // The long click starts a drag while the touch is still down; the move and up then go
        // through the drag layer.
        widget.performLongClick();
        // A 2 px move keeps the drop on the cell it came from, which is what brings up the frame.
        touch(MotionEvent.ACTION_MOVE, r.centerX() + 2, r.centerY());
        touch(MotionEvent.ACTION_UP, r.centerX() + 2, r.centerY());
        // The frame is expected as the drag layer's topmost child.
        View frame = dragLayer.getChildAt(dragLayer.getChildCount() - 1);
        assertTrue(frame instanceof WidgetResizeFrame);

        // The edge drag starts 4 px inside the frame's right edge, at mid-height.
        int x = frame.getRight() - 4;
        int y = (frame.getTop() + frame.getBottom()) / 2;
        // One cell plus one gap; a drag of that plus 4 px should add exactly one column, e.g. cell
        // 80 and gap 10 give a 94 px move.
        int cell = page.getCellWidth() + page.getWidthGap();
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + cell + 4, y);
        touch(MotionEvent.ACTION_UP, x + cell + 4, y);
        // Both the in-memory item and the stored row have to show the new span.
        assertEquals(2, info.spanX);
        Cursor c = launcher.getContentResolver().query(Favorites.getItemUri(info.id), new String[]{"spanX"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(2, c.getInt(0));
        c.close();

        // With the frame still shown, dragging its bottom edge makes the widget taller.
        x = (frame.getLeft() + frame.getRight()) / 2;
        y = frame.getBottom() - 4;
        // The same rule vertically: one cell height plus one gap, plus 4 px.
        cell = page.getCellHeight() + page.getHeightGap();
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x, y + cell + 4);
        touch(MotionEvent.ACTION_UP, x, y + cell + 4);
        c = launcher.getContentResolver().query(Favorites.getItemUri(info.id), new String[]{"spanY"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(2, c.getInt(0));
        c.close();
    }

    @Test
    public void widgetDroppedOnRemoveLeavesWithItsRowAndFreesItsId() throws Exception {
        AppWidgetProviderInfo provider = WidgetsAddTest.installWeatherWidget();
        final ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        ModelTestSupport.waitFor(() -> controller.get().isLoaded());
        final Launcher launcher = controller.get();
        dragLayer = launcher.getDragLayer();
        // The shadow allocates id 9, which must be among the freed ids at the end.
        shadowOf(launcher.getAppWidgetHost()).setAppWidgetIdToAllocate(9);
        Workspace workspace = launcher.getWorkspace();
        workspace.insertNewScreen(7);
        workspace.setCurrentPage(workspace.getPageIndexForScreenId(7));
        launcher.addPickedItem(provider);
        View widget = WidgetsAddTest.widgetOf(launcher, "com.test.weather.Widget");
        final LauncherAppWidgetInfo info = (LauncherAppWidgetInfo) widget.getTag();
        // The item's row is written on the loader thread; waiting lets the removal below find a
        // saved row.
        ModelTestSupport.waitForLoaderThread();
        final List<Integer> freed = new CopyOnWriteArrayList<Integer>();
        // Replaced after placing, so only the deletion is recorded; the list is concurrent because
        // the waitFor check may read it while an id is added.
        launcher.appWidgetHost = new AppWidgetHost(launcher, 1024) {
            @Override
            public void deleteAppWidgetId(int id) {
                freed.add(id);
            }
        };

        Rect r = new Rect();
        dragLayer.getDescendantRectRelativeToSelf(widget, r);
        touch(MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
        widget.performLongClick();
        touch(MotionEvent.ACTION_MOVE, r.centerX() + 2, r.centerY());
        // The second move goes to the centre of the remove target, and the release there drops the
        // widget on it.
        dragLayer.getDescendantRectRelativeToSelf(launcher.findViewById(R.id.delete_target), r);
        touch(MotionEvent.ACTION_MOVE, r.centerX(), r.centerY());
        touch(MotionEvent.ACTION_UP, r.centerX(), r.centerY());

        // The view is gone at once, while the row and the id may be freed later, hence the wait.
        assertNull(WidgetsAddTest.widgetOf(launcher, "com.test.weather.Widget"));
        ModelTestSupport.waitFor(() -> freed.contains(9) && !hasRow(launcher, info));
    }

    /**
     * True while the item's row is still in the favorites table.
     */
    private static boolean hasRow(Launcher launcher, ItemInfo info) {
        Cursor c = launcher.getContentResolver().query(Favorites.getItemUri(info.id), null, null, null, null);
        boolean found = c.moveToFirst();
        c.close();
        return found;
    }
}
