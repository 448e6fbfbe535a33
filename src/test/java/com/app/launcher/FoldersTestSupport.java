package com.app.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowPackageManager;

/** Starts the launcher and builds folders the way the launcher binds them. */
final class FoldersTestSupport {
    private FoldersTestSupport() {
    }

    /**
     * Builds, creates, starts and resumes a fresh launcher in touch mode, then lets its loading
     * run before returning.
     */
    static Launcher startLauncher() {
        // the folder ids a start pins are static: another test's must not stay
        Launcher.pinnedFolderIds.clear();
        Launcher.managedFolderIds.clear();
        // Set before the activity is built so that the launcher starts in touch mode.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        settle();
        return launcher;
    }

    /** Runs the database thread's queue and the main thread's animations. */
    static void settle() {
        // Each pass idles the loader thread, then a second of main-thread time. Each side can post
        // work to the other, so three passes let those replies run too.
        for (int i = 0; i < 3; i++) {
            shadowOf(LauncherModel.loaderThread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /**
     * The component matches installed(name), so app("mail") and installed("mail") name the same
     * activity. The icon is a solid 48x48 square of one color, which countPixels can find in a
     * drawn preview.
     */
    static ShortcutInfo app(String name, int color) {
        ShortcutInfo info = new ShortcutInfo(new ComponentName("com.example." + name, "com.example." + name + ".Main"), null);
        info.title = name;
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        icon.eraseColor(color);
        info.setIcon(icon);
        return info;
    }

    /** A desktop folder of the given apps, saved at cell (0, 0) of the first page. */
    static FolderInfo save(Launcher launcher, String title, ShortcutInfo... apps) {
        FolderInfo info = new FolderInfo();
        info.title = title;
        // The folder row is written first because its id is read below as the container of every
        // app.
        LauncherModel.addItemToDatabase(launcher, info, -100L, 0L, 0, 0);
        for (ShortcutInfo app : apps) {
            LauncherModel.addItemToDatabase(launcher, app, info.id, 0L, app.cellX, app.cellY);
            // contents is filled by hand to match the rows just written.
            info.contents.add(app);
        }
        // Lets the loader thread write the rows before the caller reads them.
        settle();
        return info;
    }

    /** Binds the folder the way the launcher does when it loads the desktop. */
    static FolderIcon show(Launcher launcher, FolderInfo info) {
        CellLayout layout = launcher.getWorkspace().insertNewScreen(0L);
        FolderIcon icon = FolderIcon.createIcon(launcher, layout, info);
        // Places the icon at cell (0, 0) with a span of 1 on screen id 0, the page inserted above.
        launcher.getWorkspace().addInScreen(icon, -100L, 0L, 0, 0, 1);
        settle();
        return icon;
    }

    static FolderIcon folder(Launcher launcher, String title, ShortcutInfo... apps) {
        return show(launcher, save(launcher, title, apps));
    }

    /** Makes the app launchable on the device and returns its component. */
    static ComponentName installed(String name) {
        ComponentName app = new ComponentName("com.example." + name, "com.example." + name + ".Main");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The MAIN/LAUNCHER filter is what makes a query for launcher activities list this app.
        packages.addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(app, filter);
        return app;
    }

    /** The container of the item's row in the database. */
    static long savedContainer(Launcher launcher, long id) {
        try (Cursor c = launcher.getContentResolver().query(Favorites.getItemUri(id), new String[]{"container"}, null, null, null)) {
            // Long.MIN_VALUE means no row, for example after a delete, and never equals a real
            // container.
            return c.moveToFirst() ? c.getLong(0) : Long.MIN_VALUE;
        }
    }

    static Rect rectOf(Launcher launcher, View v) {
        Rect r = new Rect();
        // Drag-layer coordinates, the same space touch() dispatches in.
        launcher.getDragLayer().getDescendantRectRelativeToSelf(v, r);
        return r;
    }

    /** Where a cell of the first desktop page shows on the drag layer. */
    static Rect cellRect(Launcher launcher, int x, int y) {
        CellLayout layout = launcher.getWorkspace().getScreenWithId(0L);
        Rect cell = new Rect();
        layout.cellToRect(x, y, 1, 1, cell);
        Rect r = rectOf(launcher, layout);
        // cellToRect is relative to the page. Offsetting by the page's rect on the drag layer
        // moves it there: a cell at (10, 20) on a page at (0, 100) ends at (10, 120).
        cell.offset(r.left, r.top);
        return cell;
    }

    private static void touch(Launcher launcher, int action, Rect at) {
        long now = SystemClock.uptimeMillis();
        // Single pointer at the rect's center, with the down time equal to the event time.
        MotionEvent ev = MotionEvent.obtain(now, now, action, at.centerX(), at.centerY(), 0);
        launcher.getDragLayer().dispatchTouchEvent(ev);
        ev.recycle();
    }

    /** Long-presses the view, then drags it over the rects (a second on each) and drops it on the last. */
    static void drag(Launcher launcher, View v, Rect... path) {
        // A down at the view's center comes before the long click, as it would on a device.
        touch(launcher, MotionEvent.ACTION_DOWN, rectOf(launcher, v));
        v.performLongClick();
        // Fails here, not at the drop, when the long click starts no drag.
        Assert.assertTrue("drag started", launcher.getDragController().isDragging());
        for (Rect r : path) {
            touch(launcher, MotionEvent.ACTION_MOVE, r);
            // Each rect gets a second of main-thread time so delayed work posted while hovering
            // runs before the next move.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // path must not be empty. The drop uses its last rect, and an empty path throws
        // ArrayIndexOutOfBoundsException.
        touch(launcher, MotionEvent.ACTION_UP, path[path.length - 1]);
        settle();
    }

    /**
     * Counts exact ARGB matches only, so blended or anti-aliased edge pixels are not counted.
     */
    static int countPixels(Bitmap bitmap, int color) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) {
                    n++;
                }
            }
        }
        return n;
    }
}
