/*
 * Keeps the launcher's in-memory model of desktop, dock and folder items in step with the
 * favorites database and with package and system broadcasts. Item adds, moves, updates and deletes
 * go through helpers that queue the database write on one static loader thread, so writes posted
 * from other threads run one at a time in posting order. Results reach the UI through workerQueue
 * and a weakly held callbacks object. The static sBg collections hold the bound items, and the
 * updates and snapshots made here take sBgLock. onReceive turns broadcasts into package-change
 * tasks or loader restarts, and startLoader and stopLoader track workspace and all-apps load state
 * under callbacksLock.
 */
package com.app.launcher;

import android.app.SearchManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcelable;
import android.os.Process;
import android.util.Log;
import android.util.Pair;

import com.i.launcher.setting.prefs.LauncherPreferences;
import com.i.launcher.util.ComponentUtils;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class LauncherModel extends BroadcastReceiver {

    /**
     * Single background thread for loading and database work. Every runOnLoaderThread post and
     * every postLoaderTask lands here, so queued tasks run one at a time in posting order.
     */
    static final HandlerThread loaderThread = new HandlerThread("launcher-loader");
    /**
     * Bound to loaderThread's looper in the static block below, once the thread has been started.
     */
    private static final Handler loaderHandler;
    /**
     * Bind runnables waiting to be delivered. startLoader and unbindAllItems drop them, and
     * bindPendingRunnables hands them to workerQueue and empties the list. The list is static, so
     * every model instance shares it.
     */
    static final ArrayList<Runnable> pendingRunnables = new ArrayList<Runnable>();
    /**
     * Read once at construction. cacheIconBlob stores icon blobs only when this is true.
     */
    private final boolean externalStorageRemovable;
    /**
     * Mobile country code last seen. onReceive forces a reload when a configuration change carries
     * a different value, then stores the new one.
     */
    protected int previousMcc;
    /**
     * Current loader. startLoader replaces it, stopLoaderTask and cancelLoader stop it, and
     * findEmptySpot notifies on it to wake a loader waiting on its own monitor.
     */
    ModelLoader loader;
    AppIconCache iconCache;
    final LauncherAppState app;
    public AppListModel allAppsList;
    /**
     * Queue the loader thread uses to hand work back out; see runOnMainThread and
     * bindPendingRunnables.
     */
    WorkerQueue workerQueue = new WorkerQueue();
    /**
     * Weak, so the model does not keep the callbacks object alive. Every use here checks both the
     * reference and get() for null.
     */
    WeakReference<ModelCallbacks> callbacks;
    /**
     * Guards replacement of callbacks, loader start and stop, and the loaded flags.
     */
    final Object callbacksLock = new Object();
    /**
     * Rendered once in the constructor from the icon cache's default icon. Every icon fallback in
     * this class starts from it.
     */
    private Bitmap defaultIcon;
    /**
     * The currently bound workspace items. These are guarded by sBgLock.
     */
    static final Object sBgLock = new Object();
    /**
     * Item id to item for everything the model has loaded. checkItemInfo, updateItemInMaps,
     * getItemsForPackage and getItemsForComponent read it.
     */
    static final HashMap<Long, ItemInfo> sBgItemsIdMap = new HashMap<Long, ItemInfo>();
    /**
     * Items that sit directly on the desktop or dock. updateItemInMaps adds and removes entries as
     * containers change.
     */
    static final ArrayList<ItemInfo> sBgItems = new ArrayList<ItemInfo>();
    static final ArrayList<ItemInfo> sBgWorkspaceItems = new ArrayList<ItemInfo>();
    /**
     * Folder id to folder. notifyHiddenApps, hasFolderOnScreen and getFolderById read it.
     */
    static final HashMap<Long, FolderInfo> sBgFolders = new HashMap<Long, FolderInfo>();
    static final HashMap<String, byte[]> sDbIconCache = new HashMap<String, byte[]>();
    /**
     * Screen ids in order. indexOfScreenId returns positions in this list.
     */
    static final ArrayList<Long> sBgScreenIds = new ArrayList<Long>();
    /**
     * Package name to widget providers, rebuilt from scratch by each loadAllAppsList call.
     */
    static final HashMap<String, List<AppWidgetProviderInfo>> appWidgetsByPackage = new HashMap<String, List<AppWidgetProviderInfo>>();

    public static final Comparator sSnapRankComparator = new RankComparator();
    public static final Comparator sItemComparator = new ItemComparator();

    boolean workspaceBound;
    /**
     * Set once the workspace has been loaded.
     */
    boolean workspaceLoaded;
    /**
     * Cleared by stopLoader only when resetLoaded is true. Together with workspaceLoaded it
     * decides whether startLoader may run synchronously.
     */
    boolean allAppsLoaded;
    /**
     * Set to true in {@link LauncherModel#findEmptySpot} while it waits for the loader thread.
     */
    volatile boolean loaderPaused;

    static {
        // The thread must be started before getLooper, which blocks until the looper is ready and
        // returns null for a thread that is not alive.
        loaderThread.start();
        loaderHandler = new Handler(loaderThread.getLooper());
    }

    /**
     * Reads storage removability and the current mcc once. Later configuration changes are
     * compared against this mcc.
     */
    LauncherModel(LauncherAppState app, AppIconCache iconCache, AppFilter appFilter) {
        Context context = LauncherAppState.getLauncherContext();
        externalStorageRemovable = Environment.isExternalStorageRemovable();
        this.app = app;
        allAppsList = new AppListModel(iconCache, appFilter);
        this.iconCache = iconCache;
        defaultIcon = ActivityLauncher.createIconBitmap(
                this.iconCache.getDefaultIcon(), context);
        previousMcc = context.getResources().getConfiguration().mcc;
    }

    void runOnMainThread(Runnable r) {
        // Runs r at once on the calling thread, except on the loader thread, where it is queued on
        // workerQueue instead of run inline.
        if (loaderThread.getThreadId() == Process.myTid()) {
            // If we are on the worker thread, post onto the main handler
            workerQueue.post(r);
        } else {
            r.run();
        }
    }

    /**
     * Mirror of runOnMainThread: inline on the loader thread, posted otherwise. Posts from other
     * threads keep their order, but a call made on the loader thread runs ahead of tasks already
     * queued.
     */
    private static void runOnLoaderThread(Runnable r) {
        if (loaderThread.getThreadId() == Process.myTid()) {
            r.run();
        } else {
            // Not on the loader thread, post onto the loader handler
            loaderHandler.post(r);
        }
    }

    /**
     * Finds a vacant 1x1 cell on the given desktop screen, or returns null if
     * there is none.
     */
    static Pair<Long, int[]> findEmptySpot(Context context, long screenId) {
        final LauncherAppState app = LauncherAppState.getInstance();
        final LauncherModel model = app.getModel();

        // Holding the app-state monitor serializes concurrent callers, so only one handshake with
        // the loader is in flight at a time.
        synchronized (app) {
            // Wait until the loader thread has run the notify task
            if (loaderThread.getThreadId() != Process.myTid()) {
                // The flag is raised before posting so the loader can see that it is meant to
                // pause. onTaskNotified clears it when the notify task runs.
                model.loaderPaused = true;
                CallbackNotifyTask t = new CallbackNotifyTask(model);
                // Posting while holding t's monitor means any notify the task makes under that
                // monitor can only happen after wait() below has released it, so the wake-up
                // cannot be lost.
                synchronized (t) {
                    runOnLoaderThread(t);
                    if (model.loader != null) {
                        synchronized (model.loader) {
                            // Wakes the loader if it is waiting on its own monitor, so the loader
                            // thread can move on to the queued notify task.
                            model.loader.notify();
                        }
                    }
                    boolean waited = false;
                    // An interrupt is swallowed and the wait repeated. Any normal return from
                    // wait() ends the loop.
                    while (!waited) {
                        try {
                            t.wait();
                            waited = true;
                        } catch (InterruptedException ex) {
                        }
                    }
                }// end synchronized
            }// end if

            // Positions are read straight from the database, not from the in-memory maps. A read
            // failure yields an empty list, which makes every cell look free.
            ArrayList<ItemInfo> occupied = queryWorkspaceItemPositions(context);

            int[] result = new int[2];
            int[] spanXY = new int[]{1, 1};
            final int[] size = new int[2];
            final DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().
                    getDeviceProfile();
            // Grid size comes from the current device profile. Fractional column or row counts are
            // truncated by the cast.
            size[0] = (int) grid.numColumns;
            size[1] = (int) grid.numRows;

            boolean[][] checkGrid = new boolean[size[0]][size[1]];

            // Marks the cells of items on the desktop (container -100) of the requested screen.
            // Example: an item at (1,0) spanning 2x2 on a 4x4 grid marks (1,0), (2,0), (1,1) and
            // (2,1). Spans past the grid edge are clipped, and an item with a negative start cell
            // marks nothing because the loop condition fails at once.
            for (int i = 0; i < occupied.size(); i++) {
                ItemInfo r = occupied.get(i);
                if (r.container == -100L &&
                        r.screenId == screenId) {
                    int startX = r.cellX;
                    int startY = r.cellY;
                    int spanX = r.spanX;
                    int spanY = r.spanY;
                    for (int x = startX; x >= 0 && x < (startX + spanX) && x < size[0]; x++) {
                        for (int y = startY; y >= 0 && y < (startY + spanY) &&
                                y < size[1]; y++) {
                            checkGrid[x][y] = true;
                        }// end for
                    }// end for
                }
            }// end for

            // Looks for a 1x1 vacancy. When one is found, result holds its cell coordinates and is
            // returned with the screen id.
            boolean empty = CellLayout.findVacantCell(result, spanXY[0], spanXY[1],
                    size[0], size[1], checkGrid);
            if (empty) {
                return new Pair<Long, int[]>(screenId, result);
            } else {
                return null;
            }
        }// end synchronized
    }// end findEmptySpot

    /** Run by CallbackNotifyTask on the loader thread: the paused loader may go on. */
    static void onTaskNotified(LauncherModel model) {
        model.loaderPaused = false;
    }

    /**
     * Uses the current callbacks, or null when none have been set or the reference has been
     * cleared.
     */
    public final void addItems(final Context context, final ArrayList<ItemInfo> items) {
        addAndBindItems(context, items, (callbacks != null) ? callbacks.get() : null,
                null);
    }

    public final void addAndBindItems(final Context context,
                                      final ArrayList<ItemInfo> items, final ModelCallbacks home, final ArrayList<String> uris) {

        // Returns early when both the item list and the optional uri list are empty. Beyond this
        // check, uris plays no part here.
        if (items.isEmpty() && (uris == null || uris.isEmpty())) {
            return;
        }
        // A fresh list handed to the task, which runs on the loader thread.
        final ArrayList<ItemInfo> addedInfos = new ArrayList<ItemInfo>();
        runOnLoaderThread(new AppCollectTask(this, items, context, addedInfos, home));
    }

    /**
     * Must be called off the loader thread. Pending and queued work is cleared first, so stale
     * bind runnables cannot run after the refresh that bindAllApps posts.
     */
    public final void unbindAllItems() {
        if (loaderThread.getThreadId() == Process.myTid()) {
            throw new RuntimeException(
                    "Expected unbindLauncherItemInfos() to be called from the main thread");
        }
        pendingRunnables.clear();
        workerQueue.clear();
        bindAllApps();
    }

    final void bindAllApps() {
        // Snapshots the bound lists under sBgLock, so the refresh task works on copies that the
        // loader cannot change underneath it.
        final ArrayList<ItemInfo> oldItems = new ArrayList<ItemInfo>();
        final ArrayList<ItemInfo> oldWorkspaceItems = new ArrayList<ItemInfo>();
        synchronized (sBgLock) {
            oldItems.addAll(sBgItems);
            oldWorkspaceItems.addAll(sBgWorkspaceItems);
        }// end synchronized
        runOnMainThread(new ItemsRefreshTask(this, oldItems, oldWorkspaceItems));
    }

    // Update the positonal info for ItemInfo
    static void addOrMoveItemInDatabase(Context context, ItemInfo item,
                              long container, long screenId, int cellX, int cellY) {

        // A container of -1 is treated as not yet stored, so the item is inserted with a new id.
        // Any other value updates the existing row.
        if (item.container == -1L) {
            addItemToDatabase(context, item, container, screenId, cellX, cellY);
        } else {
            moveItemInDatabase(context, item, container, screenId, cellX, cellY);
        }
    }

    /**
     * Checks that the given item matches the one stored in the model under the same id.
     */
    static void checkItemInfo(long id, final ItemInfo item, StackTraceElement[] stackTrace) {
        // Compares only when the model holds a different object under this id. The same object, or
        // an id the model does not have, passes without comparison.
        boolean equal = false;
        ItemInfo modelItem = sBgItemsIdMap.get(id);
        if (modelItem != null && item != modelItem) {
            if (modelItem instanceof ShortcutInfo &&
                    item instanceof ShortcutInfo) {
                ShortcutInfo appModelItem = (ShortcutInfo) modelItem;
                ShortcutInfo appItem = (ShortcutInfo) item;
                // Field-by-field comparison applies only when both are ShortcutInfo. Any other pair of
                // distinct objects counts as a mismatch, and so does any exception here, such as a
                // null title or intent.
                try {
                    equal = appModelItem.title.toString().equals(appItem.title.toString()) &&
                                    appModelItem.intent.filterEquals(appItem.intent) &&
                                    appModelItem.id == appItem.id &&
                                    appModelItem.itemType == appItem.itemType &&
                                    appModelItem.container == appItem.container &&
                                    appModelItem.screenId == appItem.screenId &&
                                    appModelItem.cellX == appItem.cellX &&
                                    appModelItem.cellY == appItem.cellY &&
                                    appModelItem.spanX == appItem.spanX &&
                                    appModelItem.spanY == appItem.spanY
                                    &&
                                    ((appModelItem.spanSize == null && appItem.spanSize == null) ||
                                    (appModelItem.spanSize != null && appItem.spanSize != null &&
                                            appModelItem.spanSize[0] == appItem.spanSize[0] &&
                                                    appModelItem.spanSize[1] == appItem.spanSize[1]));
                } catch (Exception e) {
                    equal = false;
                }
            }

            if (!equal) {
                // The message joins both toString values, with null spelled out. The stack trace
                // captured at the original caller replaces the current one, so it points at the
                // call site.
                String message = "item: " + ((item != null) ? item.toString() : "null") +
                        "modelItem: " +
                        ((modelItem != null) ? modelItem.toString() : "null") +
                        "Error: ItemInfo passed to checkItemInfo doesn't match original";
                RuntimeException e = new RuntimeException(message);
                if (stackTrace != null) {
                    e.setStackTrace(stackTrace);
                }
            }// end if
        }// end if
    }// end checkItemInfo

    static void checkItemInfo(ItemInfo item) {
        // Captures the stack here, on the caller's thread, before the check moves to the loader
        // thread.
        final StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        final long itemId = item.id;
        runOnLoaderThread(new ItemUpdateTask(itemId, item, stackTrace));
    }

    static void updateItemInDatabase(Context context, final ContentValues values,
                                     final ItemInfo item) {
        // Targets the item's own row URI. The caller's stack is captured before the update is
        // handed to the loader thread, where it runs in posting order with the other writes.
        final long itemId = item.id;
        final Uri uri = Favorites.getItemUri(itemId);
        final ContentResolver cr = context.getContentResolver();

        final StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        runOnLoaderThread(new DbUpdateTask(itemId, values, cr, uri, item, stackTrace));
    }

    static void updateItemInMaps(final ItemInfo item, long itemId, StackTraceElement[] stackTrace) {
        if (item == null) {
            return;
        }
        // Every read and write of the shared maps below happens under sBgLock.
        synchronized (sBgLock) {
            checkItemInfo(itemId, item, stackTrace);
            if (item.container != -100L && item.container !=
                    -101L && sBgFolders != null) {
                // Item is in a folder, make sure this folder exists
                if (!sBgFolders.containsKey(item.container)) {
                    // An items container is being set to a that of an older
                    // folder
                    String message = "item: " + item + " container being set to: " +
                            item.container + ", not in the list of folders";
                }
            }
            // Items are added/removed from the corresponding FolderInfo
            // elsewhere. Here, we just add/remove them from the
            // list of items that are on the desktop, as appropriate
            if (sBgItemsIdMap != null) {
                if (sBgItems != null) {
                    // Works on the model's own object for this id, not the one passed in, so a
                    // stale copy is never added to sBgItems.
                    ItemInfo modelItem = sBgItemsIdMap.get(itemId);
                    if (modelItem != null) {
                        // On the desktop or dock, item types -4, -1, 0, 1 and 2 are kept in
                        // sBgItems once each, and other types there are left alone. In any other
                        // container, the item is removed from sBgItems.
                        if (modelItem.container == -100L ||
                                modelItem.container ==
                                        -101L) {
                            switch (modelItem.itemType) {
                                case -4:
                                case -1:
                                case 0:
                                case 1:
                                case 2:
                                    if (!sBgItems.contains(modelItem)) {
                                        sBgItems.add(modelItem);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            sBgItems.remove(modelItem);
                        }
                    }
                }
            }
        }// end synchronized
    }// end updateItemInMaps

    static void moveItemInDatabase(Context context, final ItemInfo item,
                                   long container, long screenId, int cellX, int cellY) {
        item.container = container;
        item.cellX = cellX;
        item.cellY = cellY;


        // When a Launcher context drops an item on the dock with a negative screen, the screen is
        // worked out from the dock cell.
        if (context instanceof Launcher && screenId < 0 && container == -101L) {
            item.screenId = ((Launcher) context).getWorkspace().getScreenIdForCell(cellX, cellY);
        } else {
            item.screenId = screenId;
        }

        // Dock items get screen ids of 1000 or more that fold in the slot. Not transposed: an id
        // already at 1000 or above gains cellX; otherwise rank > 0 gives 1000 + rank*100 + cellX,
        // so rank 2 and cellX 3 give 1203. With rank 0 and an id below 1000, the id is kept. The
        // context must be a Launcher whenever the container is -101, or the cast throws.
        if (container == -101L) {

            if (!(((Launcher) context).getWorkspace().isTransposed())) {
                if (item.screenId >= 1000L) {
                    item.screenId = item.screenId + cellX;
                } else if (item.rank > 0) {
                    item.screenId = 1000 + item.rank
                            * 100 + cellX;
                }
            } else {

                // get grid information
                final DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().
                        getDeviceProfile();

                // A transposed dock counts slots from the bottom, using hotseatCount - cellY - 1
                // as the offset. Example: rank 2, hotseatCount 5 and cellY 1 give 1000 + 200 + 3 =
                // 1203.
                if (item.screenId >= 1000L) {
                    item.screenId = item.screenId + (int) grid.hotseatCount - cellY - 1;
                } else if (item.rank > 0) {
                    item.screenId = 1000 + item.rank
                            * 100 + (int) grid.hotseatCount - cellY - 1;
                }
            }
        }
        // Only container, cell and screen are written; span and every other column keep their
        // stored values.
        final ContentValues values = new ContentValues();
        values.put("container", item.container);
        values.put("cellX", item.cellX);
        values.put("cellY", item.cellY);
        values.put("screen", item.screenId);

        updateItemInDatabase(context, values, item);
    }

    /**
     * Every item goes to the same container with screen 0 and keeps its cell. The items change in
     * memory at once, while their rows are written later in a single batch task on the loader
     * thread.
     */
    static void moveItemsInDatabase(Context context, final ArrayList<ItemInfo> items,
                                     long container) {
        final ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();
        int count = items.size();
        for (int i = 0; i < count; i++) {
            final ItemInfo item = items.get(i);
            item.container = container;
            item.screenId = 0;
            final ContentValues values = new ContentValues();

            values.put("container", item.container);
            values.put("cellX", item.cellX);
            values.put("cellY", item.cellY);
            values.put("screen", item.screenId);
            contentValues.add(values);
        }
        final ContentResolver cr = context.getContentResolver();
        final StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        runOnLoaderThread(new DbBatchUpdateTask(items, contentValues, stackTrace, cr));
    }

    /**
     * Same as moveItemInDatabase, but the new span is also set on the item and written.
     */
    static void updateItemLocationAndSpan(Context context, final ItemInfo item,
                                          long container, long screenId, int cellX, int cellY,
                                          int spanX, int spanY) {
        item.container = container;
        item.cellX = cellX;
        item.cellY = cellY;
        item.spanX = spanX;
        item.spanY = spanY;


        if (context instanceof Launcher && screenId < 0 && container == -101L) {
            item.screenId = ((Launcher) context).getWorkspace().getScreenIdForCell(cellX, cellY);
        } else {
            item.screenId = screenId;
        }

        if (container == -101L) {

            // Same dock screenId encoding as moveItemInDatabase. Changes to one need the same
            // change in the other.
            if (!(((Launcher) context).getWorkspace().isTransposed())) {

                if (item.screenId >= 1000L) {
                    item.screenId = item.screenId + cellX;
                } else if (item.rank > 0) {
                    item.screenId = 1000 + item.rank
                            * 100 + cellX;
                }
            } else {
                // get grid information
                final DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().
                        getDeviceProfile();

                if (item.screenId >= 1000L) {
                    item.screenId = item.screenId + (int) grid.hotseatCount - cellY - 1;
                } else if (item.rank > 0) {
                    item.screenId = 1000 + item.rank
                            * 100 + (int) grid.hotseatCount - cellY - 1;
                }
            }
        }
        final ContentValues values = new ContentValues();
        values.put("container", item.container);
        values.put("cellX", item.cellX);
        values.put("cellY", item.cellY);
        values.put("spanX", item.spanX);
        values.put("spanY", item.spanY);
        values.put("screen", item.screenId);

        updateItemInDatabase(context, values, item);
    }

    /**
     * Writes every column that writeToValues fills, then the cell position, through the same
     * loader-thread update path.
     */
    static void updateItemInDatabase(Context context, final ItemInfo item) {
        final ContentValues values = new ContentValues();
        item.writeToValues(values);
        ItemInfo.writeCellPosition(values, item.cellX, item.cellY);

        updateItemInDatabase(context, values, item);
    }

    /**
     * With a component, a row matches on title plus an intent URI ending in the same last
     * className.length() characters as this intent's URI. Without a component, title and the whole
     * URI must match exactly. Returns true when any row matches.
     */
    static boolean hasShortcutInDatabase(Context context, final String title, Intent intent) {
        final ContentResolver cr = context.getContentResolver();
        final ComponentName component = intent.getComponent();
        if (component != null) {
            final String className = component.getClassName();

            String uri = intent.toUri(0);
            // Example: a 60-character URI and a 20-character class name keep the final 20
            // characters of the URI.
            String lastPart = intent.toUri(0).substring(uri.length() - className.length(),
                    uri.length());
            final Cursor c = cr.query(Favorites.CONTENT_URI, new String[]{
                    "title", "intent"
            }, "title=? and intent like ?",
                    new String[]{
                            title, "%" + lastPart
                    },//  "%" matches any leading part of the intent
                    null);
            // Close errors are ignored, so they cannot replace the result.
            try {
                return c.moveToFirst();
            } finally {
                try {
                    c.close();
                } catch (Exception ignored) {
                }
            }
        } else {
            final Cursor c = cr.query(Favorites.CONTENT_URI, new String[]{
                    "title", "intent"
            }, "title=? and intent=?",
                    new String[]{
                            title, intent.toUri(0)
            }, null);
            try {
                return c.moveToFirst();
            } finally {
                try {
                    c.close();
                } catch (Exception ignored) {
                }
            }
        }// end else
    }// end hasShortcutInDatabase

    /**
     * Reads the type, container, screen, position and span of every item in the database.
     */
    private static ArrayList<ItemInfo> queryWorkspaceItemPositions(Context context) {
        final ContentResolver contentResolver = context.getContentResolver();
        final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
        // No selection, so rows of every container and screen come back and the caller filters
        // them.
        final Cursor c = contentResolver.query(Favorites.CONTENT_URI,
                new String[]{
                        "itemType",
                        "container",
                        "screen", "cellX",
                        "cellY",
                        "spanX",
                        "spanY"
                }, null, null, null);
        // Get the column index.
        final int itemTypeIndex = c.getColumnIndexOrThrow
                ("itemType");
        final int containerIndex = c.getColumnIndexOrThrow
                ("container");
        final int screenIndex = c.getColumnIndexOrThrow("screen");
        final int cellXIndex = c.getColumnIndexOrThrow("cellX");
        final int cellYIndex = c.getColumnIndexOrThrow("cellY");
        final int spanXIndex = c.getColumnIndexOrThrow("spanX");
        final int spanYIndex = c.getColumnIndexOrThrow("spanY");

        try {
            while (c.moveToNext()) {
                final ItemInfo item = new ItemInfo();
                item.cellX = c.getInt(cellXIndex);
                item.cellY = c.getInt(cellYIndex);
                // Spans below 1 are raised to 1, so every item covers at least its own cell.
                item.spanX = Math.max(1, c.getInt(spanXIndex));
                item.spanY = Math.max(1, c.getInt(spanYIndex));
                item.container = c.getInt(containerIndex);
                item.itemType = c.getInt(itemTypeIndex);
                item.screenId = c.getInt(screenIndex);

                items.add(item);
            }
        } catch (Exception e) {
            // Any read error discards the rows read so far and returns an empty list.
            items.clear();
        } finally {
            c.close();
        }

        return items;
    }

    /**
     * Reads the folder row for this id into the shared folders map, creating the entry if needed,
     * and returns it. Only the first row is used, and null is returned when no row matches.
     */
    static FolderInfo loadFolderFromDatabase(Context context, HashMap<Long, FolderInfo> folders,
                                             final long id) {
        final ContentResolver cr = context.getContentResolver();
        final Cursor c = cr.query(Favorites.CONTENT_URI,
                null,
                "_id=? and (itemType=? or itemType=? or itemType=?)",
                new String[]{String.valueOf(id), String.valueOf(2),
                        String.valueOf(-4)}, null);
        try {
            if (c.moveToFirst()) {
                final int itemTypeIndex = c.getColumnIndexOrThrow
                        ("itemType");
                final int titleIndex = c.getColumnIndexOrThrow
                        ("title");
                final int containerIndex = c.getColumnIndexOrThrow
                        ("container");
                final int screenIndex = c.getColumnIndexOrThrow
                        ("screen");
                final int cellXIndex = c.getColumnIndexOrThrow
                        ("cellX");
                final int cellYIndex = c.getColumnIndexOrThrow
                        ("cellY");
                final int iconTypeIndex = c.getColumnIndexOrThrow("iconType");
                final int iconIndex = c.getColumnIndexOrThrow("icon");

                FolderInfo folderInfo = null;
                // Item type -4 goes through getOrCreateUserFolder and type 2 through
                // getOrCreateFolder.
                switch (c.getInt(itemTypeIndex)) {
                    case -4:
                        folderInfo = getOrCreateUserFolder(folders, id);
                        break;
                    case 2:
                        folderInfo = getOrCreateFolder(folders, id);
                        break;
                }// end case

                folderInfo.title = c.getString(titleIndex);
                folderInfo.id = id;
                folderInfo.container = c.getInt(containerIndex);
                folderInfo.screenId = c.getInt(screenIndex);
                folderInfo.cellX = c.getInt(cellXIndex);
                folderInfo.cellY = c.getInt(cellYIndex);
                // Only iconType 2 sets a custom icon. A blob that fails to decode leaves
                // customIcon null while hasCustomIcon stays true.
                folderInfo.hasCustomIcon = false;
                final int iconType = c.getInt(iconTypeIndex);
                switch (iconType) {
                    case 2:
                        folderInfo.hasCustomIcon = true;
                        folderInfo.customIcon = decodeIconFromCursor(c, iconIndex, context);
                        break;
                }
                return folderInfo;
            }
        } finally {
            c.close();
        }
        return null;
    }

    static void addItemToDatabase(Context context, final ItemInfo item, final long container,
                                  final long screenId, int cellX, int cellY) {
        item.container = container;
        item.cellX = cellX;
        item.cellY = cellY;

        if (context instanceof Launcher && screenId < 0 && container == -101L) {
            item.screenId = ((Launcher) context).getWorkspace().getScreenIdForCell(cellX, cellY);
        } else if (screenId >= 1000L) {
            item.screenId = cellX + screenId;
        } else {
            item.screenId = screenId;
        }

        final ContentValues values = new ContentValues();
        final ContentResolver cr = context.getContentResolver();

        item.writeToValues(values);
        item.id = LauncherAppState.getProvider().generateNewItemId();
        values.put("_id", item.id);
        ItemInfo.writeCellPosition(values, item.cellX, item.cellY);
        runOnLoaderThread(new DbInsertTask(cr, values, item));
    }

    /**
     * Finds the first favorites row whose intent URI starts like the one built for componentName
     * and copies its id, position, title, type and container into a new ShortcutInfo. Returns null
     * when no row matches.
     */
    static ShortcutInfo findShortcutInDatabase(Context context, ComponentName componentName,
                                           AppIconCache iconCache) {
        ShortcutInfo appInfo = null;
        final ContentResolver cr = context.getContentResolver();
        try {
            appInfo = new ShortcutInfo(componentName, iconCache);
            String selection;
            String[] selectionArg = new String[1];
            String emptyIntent = "emptyIntent";
            String intentPattern;
            // Drops the last four characters of the URI and appends %, so rows that differ only in
            // that tail still match. With no intent, the literal placeholder is used as the
            // pattern.
            intentPattern = (appInfo.intent != null) ? appInfo.intent.toUri(0) : emptyIntent;
            if (!intentPattern.equals(emptyIntent)) {
                intentPattern = intentPattern.substring(0, intentPattern.length() - 4) + "%";
            }
            selection = "intent like ?";
            selectionArg[0] = intentPattern;
            final Cursor c = cr.query(Favorites.INTENT_URI, null, selection, selectionArg, null);
            if (c.moveToFirst()) {
                final int idIndex = c.getColumnIndexOrThrow("_id");
                final int titleIndex = c.getColumnIndexOrThrow("title");
                final int containerIndex = c.getColumnIndexOrThrow("container");
                final int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
                final int screenIndex = c.getColumnIndexOrThrow("screen");
                final int cellXIndex = c.getColumnIndexOrThrow("cellX");
                final int cellYIndex = c.getColumnIndexOrThrow("cellY");
                appInfo.id = c.getInt(idIndex);
                appInfo.cellX = c.getInt(cellXIndex);
                appInfo.cellY = c.getInt(cellYIndex);
                appInfo.screenId = c.getInt(screenIndex);
                appInfo.title = c.getString(titleIndex);
                appInfo.itemType = c.getInt(itemTypeIndex);
                appInfo.container = c.getInt(containerIndex);
                c.close();
                return appInfo;
            }
            c.close();
        } catch (NullPointerException e) {
            // A null cursor or null field surfaces here as a NullPointerException, and the method
            // returns null.
            e.printStackTrace();
        }// end try
        return null;
    }// end findShortcutInDatabase

    /**
     * app list filter
     */
    public static ArrayList classifyApps(Context context,
                                         ArrayList<ShortcutInfo> allAppList) {
        // Sorts apps into category lists. It first uses the classification stored for each
        // package, then moves apps still in others according to which system intents their
        // packages answer. The result is 13 lists in fixed order: games, tools, financial, social,
        // healthy, leisure, internet, media, system, photograph, position, others, systemApps.
        Uri uri = Uri.parse("appclassify.db");
        ArrayList<ShortcutInfo> tools = new ArrayList<ShortcutInfo>();
        ArrayList<ShortcutInfo> financial = new ArrayList<ShortcutInfo>();
        ArrayList<ShortcutInfo> socialContacts = new ArrayList<ShortcutInfo>();
        ArrayList<ShortcutInfo> games = new ArrayList<ShortcutInfo>();
        ArrayList<ShortcutInfo> internet = new ArrayList<ShortcutInfo>();
        ArrayList<ShortcutInfo> system = new ArrayList<ShortcutInfo>();
        ArrayList<ShortcutInfo> healthy = new ArrayList<ShortcutInfo>();
        ArrayList<ShortcutInfo> leisure = new ArrayList<ShortcutInfo>();
        ArrayList<ShortcutInfo> photograph = new ArrayList<ShortcutInfo>();
        ArrayList<ShortcutInfo> media = new ArrayList<ShortcutInfo>();
        ArrayList<ShortcutInfo> position = new ArrayList<ShortcutInfo>();
        ArrayList<ShortcutInfo> others = new ArrayList<ShortcutInfo>();
        ArrayList<ShortcutInfo> systemApps = new ArrayList<ShortcutInfo>();
        for (ShortcutInfo app : allAppList) {
            String pkName = app.getPackageName();
            // One provider query per app. A null cursor or no row sends the app to others.
            Cursor cursor = LauncherAppState.getProvider().query(uri,
                    new String[]{"classification"},
                    "packagename = ?",
                    new String[]{pkName}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int classification = cursor.getInt(0);
                // Values 6 and 12 both go to healthy, and 9 and 13 go to media. 11 and any other
                // value fall through to others.
                switch (classification) {
                    case 0:
                        tools.add(app);
                        break;
                    case 1:
                        financial.add(app);
                        break;
                    case 2:
                        socialContacts.add(app);
                        break;
                    case 3:
                        games.add(app);
                        break;
                    case 4:
                        internet.add(app);
                        break;
                    case 5:
                        system.add(app);
                        break;
                    case 6:
                    case 12:
                        healthy.add(app);
                        break;
                    case 7:
                        leisure.add(app);
                        break;
                    case 8:
                        photograph.add(app);
                        break;
                    case 9:
                    case 13:
                        media.add(app);
                        break;
                    case 10:
                        position.add(app);
                        break;
                    default:
                        others.add(app);
                        break;
                }
            } else {
                others.add(app);
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        final PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolves = packageManager.queryIntentActivities(
                intent, 0);
        int resolvesSize = resolves.size();
        // From here on, only apps still in others are moved, so a stored classification is never
        // overridden. The inner loop breaks after a removal, which keeps the index valid after
        // others shrinks and moves at most one app per resolved activity. This first pass moves
        // home-screen apps to tools.
        for (int i = 0; i < resolvesSize; i++) {
            int othersSize = others.size();
            for (int j = 0; j < othersSize; j++) {
                if (others.get(j).getPackageName().equals(
                        resolves.get(i).activityInfo.packageName)) {
                    tools.add(others.get(j));
                    others.remove(j);
                    break;
                }
            }
        }
        // Apps that can VIEW an http URI move to internet.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.addCategory(Intent.CATEGORY_DEFAULT);
        browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);

        browserIntent.setDataAndType(Uri.parse("http://"), null);
        List<ResolveInfo> browsers = packageManager.queryIntentActivities(
                browserIntent, 0);
        if (browsers != null) {
            int browsersSize = browsers.size();
            for (int i = 0; i < browsersSize; i++) {
                int othersSize = others.size();
                for (int j = 0; j < othersSize; j++) {
                    if (others.get(j).getPackageName().equals(
                            browsers.get(i).activityInfo.packageName)) {
                        internet.add(others.get(j));
                        others.remove(j);
                        break;
                    }
                }
            }
        }
        // This theme action and the two after it move matching apps to tools.
        Intent themeIntent = new Intent("com.gau.go.launcherex.theme");
        List<ResolveInfo> themes = packageManager.queryIntentActivities(
                themeIntent, 0);
        if (themes != null) {
            int themesSize = themes.size();
            for (int i = 0; i < themesSize; i++) {
                int othersSize = others.size();
                for (int j = 0; j < othersSize; j++) {
                    if (others.get(j).getPackageName().equals(
                            themes.get(i).activityInfo.packageName)) {
                        tools.add(others.get(j));
                        others.remove(j);
                        break;
                    }
                }
            }
        }
        Intent adwThemeIntent = new Intent("org.adw.launcher.THEMES");
        List<ResolveInfo> adwThemes = packageManager.queryIntentActivities(
                adwThemeIntent, 0);
        if (adwThemes != null) {
            int adwThemesSize = adwThemes.size();
            for (int i = 0; i < adwThemesSize; i++) {
                int othersSize = others.size();
                for (int j = 0; j < othersSize; j++) {
                    if (others.get(j).getPackageName().equals(
                            adwThemes.get(i).activityInfo.packageName)) {
                        tools.add(others.get(j));
                        others.remove(j);
                        break;
                    }
                }
            }
        }
        Intent iThemesIntent = new Intent(
                "com.i.launcher.themes");
        List<ResolveInfo> iThemes = packageManager.queryIntentActivities(
                iThemesIntent, 0);
        if (iThemes != null) {
            int iThemesSize = iThemes.size();
            for (int i = 0; i < iThemesSize; i++) {
                int othersSize = others.size();
                for (int j = 0; j < othersSize; j++) {
                    if (others.get(j).getPackageName().equals(
                            iThemes.get(i).activityInfo.packageName)) {
                        tools.add(others.get(j));
                        others.remove(j);
                        break;
                    }
                }
            }
        }
        // Apps with a main activity in the gallery category move to tools. The
        // CATEGORY_APP_GALLERY constant is used only on SDK 15 and above.
        String appGalleryCategory = Build.VERSION.SDK_INT >= 15 ? Intent.CATEGORY_APP_GALLERY : "";
        Intent galleryIntent = new Intent(Intent.ACTION_MAIN);
        galleryIntent.addCategory(appGalleryCategory);
        List<ResolveInfo> galleries = packageManager.queryIntentActivities(galleryIntent, 0);
        if (galleries != null) {
            int galleriesSize = galleries.size();
            for (int i = 0; i < galleriesSize; i++) {
                int othersSize = others.size();
                for (int j = 0; j < othersSize; j++) {
                    if (others.get(j).getPackageName().equals(
                            galleries.get(i).activityInfo.packageName)) {
                        tools.add(others.get(j));
                        others.remove(j);
                        break;
                    }
                }
            }
        }
        // Apps that take a mailto SEND move to internet, and so do the smsto VIEW handlers in the
        // next pass.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        List<ResolveInfo> emails = packageManager.queryIntentActivities(
                emailIntent, 0);
        if (emails != null) {
            int emailsSize = emails.size();
            for (int i = 0; i < emailsSize; i++) {
                int othersSize = others.size();
                for (int j = 0; j < othersSize; j++) {
                    if (others.get(j).getPackageName().equals(
                            emails.get(i).activityInfo.packageName)) {
                        internet.add(others.get(j));
                        others.remove(j);
                        break;
                    }
                }
            }
        }
        Intent messageIntent = new Intent(Intent.ACTION_VIEW);
        messageIntent.setData(Uri.parse("smsto:"));
        messageIntent.putExtra("", "");
        List<ResolveInfo> messages = packageManager.queryIntentActivities(
                messageIntent, 0);
        if (messages != null) {
            int messagesSize = messages.size();
            for (int i = 0; i < messagesSize; i++) {
                int othersSize = others.size();
                for (int j = 0; j < othersSize; j++) {
                    if (others.get(j).getPackageName().equals(
                            messages.get(i).activityInfo.packageName)) {
                        internet.add(others.get(j));
                        others.remove(j);
                        break;
                    }
                }
            }
        }
        /**
         * 归类系统应用
         */
        List<ApplicationInfo> installedApps = packageManager
                .getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        // Last pass: preinstalled system apps still in others move to systemApps.
        int installedAppsSize = installedApps.size();
        for (int i = 0; i < installedAppsSize; i++) {
            if (LauncherProvider.isPreinstalledSystemApp(installedApps.get(i))) { // 系统应用
                int othersSize = others.size();
                for (int j = 0; j < othersSize; j++) {
                    if (others.get(j).getPackageName().equals(
                            installedApps.get(i).packageName)) {
                        systemApps.add(others.get(j));
                        others.remove(j);
                        break;
                    }
                }
            }
        }
        // The order here is the order the caller receives.
        ArrayList all = new ArrayList();
        all.add(games);
        all.add(tools);
        all.add(financial);
        all.add(socialContacts);
        all.add(healthy);
        all.add(leisure);
        all.add(internet);
        all.add(media);
        all.add(system);
        all.add(photograph);
        all.add(position);
        all.add(others);
        all.add(systemApps);
        return all;
    }// end classifyApps

    // Packs the low byte of each value into one int
    static int packCellKey(long container, long screenId, int cellX, int cellY) {
        // Example: container -100, screen 3 and cell (2,1) give 0x9C030201. Values that differ by
        // a multiple of 256 give the same key.
        return ((int) container & 0xff) << 24 | ((int) screenId & 0xff) << 16 | (cellX & 0xff) << 8 | cellY & 0xff;
    }

    static void deleteItemFromDatabase(Context context, final ItemInfo item) {
        final ContentResolver cr = context.getContentResolver();
        final Uri uriToDelete = Favorites.getItemUri((item.id));
        // The delete is queued on the loader thread along with the item's row URI.
        runOnLoaderThread(new DbDeleteTask(cr, uriToDelete, context, item));
    }

    protected static void removeHiddenAppFromPrefs(Context context, long id) {
        // The stored entries form records of five fields, and the first field of each record is an
        // item id. When any record has this id, the preference is rewritten without those records,
        // with each kept field followed by '::'. The entry count must be a multiple of five.
        String dockAppUpAndDownId = LauncherPreferences.getDockAppUpAndDown(context);
        boolean isExistHiddenId = false;
        String[] idArr = ComponentUtils.splitEntries(dockAppUpAndDownId);
        if (idArr != null) {
            for (int i = 0, N = idArr.length; i < N; i += 5) {
                boolean current = idArr[i].equals("" + id);
                if (current) {
                    isExistHiddenId = true;
                    break;
                }
            }// end for

            if (isExistHiddenId) {
                StringBuffer newId = new StringBuffer();
                for (int i = 0, N = idArr.length; i < N; i += 5) {
                    boolean current = idArr[i].equals("" + id);
                    if (!current) {
                        newId.append(idArr[i]).append("::").append(idArr[i + 1]).append("::").append(idArr[i + 2]).append("::").append(idArr[i + 3]).append("::").append(idArr[i + 4]).append("::");
                    }
                }// end for
                LauncherPreferences.setDockAppUpAndDown(context, newId.toString());
            }// end if
        }// end if
    }// end removeHiddenAppFromPrefs

    final void removeItemsWithNegativeIds(final Context context, ArrayList<Long> itemIds) {
        // Copies the ids, drops the negative ones from the copy, and queues the rest with the
        // workspace-screens URI. The caller's list is not changed.
        ArrayList<Long> itemsToRemove = new ArrayList<Long>(itemIds);
        final ContentResolver cr = context.getContentResolver();
        final Uri uri = WorkspaceScreens.CONTENT_URI;
        for (Iterator<Long> iter = itemsToRemove.iterator(); iter.hasNext();) {
            if (iter.next() < 0) {
                iter.remove();
            }// end if
        }// end for
        runOnLoaderThread(new DbRemoveNegativeIdsTask(this, cr, uri, itemsToRemove));
    }// end removeItemsWithNegativeIds

    static void deleteFolderFromDatabase(Context context, final FolderInfo info) {
        final ContentResolver cr = context.getContentResolver();
        runOnLoaderThread(new DbDeleteFolderTask(cr, info, context));
    }

    protected static void removeFolderPrefs(Context context, FolderInfo folderInfo) {
        // Each of the three preferences holds ':<id>;' tokens. A token for this folder is removed
        // when the matching flag is false, so id 12 turns ':5;:12;' into ':5;'. The trailing ';'
        // keeps ':1;' from matching inside ':12;'.
        if (!folderInfo.defaultPreview) {
            long id = folderInfo.id;
            String folderMakeCovers = LauncherPreferences.getFolderMakeCoverKey(context);
            boolean isMakeCover = folderMakeCovers.contains(":" + id + ";");
            if (isMakeCover) {
                LauncherPreferences.setFolderMakeCoverKey(context,
                        folderMakeCovers.replace(":" + id + ";", ""));
            }
        }
        if (!folderInfo.gameBoostFlag) {
            long id = folderInfo.id;
            String folderGameBoostIds = LauncherPreferences.getFolderGameBoostKey(context);
            boolean isGameBoosted = folderGameBoostIds.contains(":" + id + ";");
            if (isGameBoosted) {
                LauncherPreferences.setFolderGameBoostKey(context,
                        folderGameBoostIds.replace(":" + id + ";", ""));
            }
        }
        if (!folderInfo.mostUseFlag) {
            long id = folderInfo.id;
            String folderMostUseIds = LauncherPreferences.getFolderMostUseKey(context);
            boolean isMostUsed = folderMostUseIds.contains(":" + id + ";");
            if (isMostUsed) {
                LauncherPreferences.setFolderMostUseKey(context, folderMostUseIds.replace(":" + id + ";", ""));
            }
        }
    }

    public final void setCallbacks(ModelCallbacks modelCallbacks) {
        // Replacing the reference under callbacksLock keeps it in step with startLoader, which
        // reads it under the same lock.
        synchronized (callbacksLock) {
            callbacks = new WeakReference<ModelCallbacks>(modelCallbacks);
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        final String action = intent.getAction();

        int op;

        if (Intent.ACTION_PACKAGE_CHANGED.equals(action)
                || Intent.ACTION_PACKAGE_REMOVED.equals(action)
                || Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            final String packageName = intent.getData().getSchemeSpecificPart();
            final boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            // op stays 0 for a removal that is part of a replace, so nothing is posted. The ADDED
            // that follows with EXTRA_REPLACING maps to 2, the same as CHANGED. A fresh add maps
            // to 1 and a plain removal to 3.
            op = 0;
            if (packageName == null || packageName.length() == 0) {
                // they sent us a bad intent
                return;
            }
            if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
                op = 2;
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                if (!replacing) {
                    op = 3;
                }
            } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                if (!replacing) {
                    op = 1;
                } else {
                    op = 2;
                }
            }
            if (op != 0) {
                postLoaderTask(new PackageChangeTask(this,
                        op, new String[]{packageName}));
            }
        } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals
                (action)) {
            // Packages returning on external storage are posted as op 1 and the loader is
            // restarted. Packages going away are posted as op 4, with no reload.
            String[] packages = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
            postLoaderTask(new PackageChangeTask(this,
                    1, packages));
            forceReload();
        } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals
                (action)) {
            String[] packages = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
            postLoaderTask(new PackageChangeTask(this,
                    4, packages));
        } else if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
            forceReload();
        } else if (Intent.ACTION_CONFIGURATION_CHANGED.equals(action)) {
            // Only an mcc change forces a reload. Other configuration changes just update the
            // stored value.
            Configuration currentConfig = context.getResources().getConfiguration();
            if (previousMcc != currentConfig.mcc) {
                forceReload();
            }
            // Update previousMcc
            previousMcc = currentConfig.mcc;
        } else if (SearchManager.INTENT_GLOBAL_SEARCH_ACTIVITY_CHANGED.equals(action) ||
                SearchManager.INTENT_ACTION_SEARCHABLES_CHANGED.equals(action)) {
            // A change of search activity makes the UI unbind everything; the model itself is left
            // as it is.
            if (callbacks != null) {
                final ModelCallbacks callbacks = this.callbacks.get();
                if (callbacks != null) {
                    callbacks.unbindAll();
                }
            }
        } else if (Intent.ACTION_DATE_CHANGED.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action)) {
            if (callbacks != null) {
                final ModelCallbacks callbacks = this.callbacks.get();
                if (callbacks != null) {
                    callbacks.onDateTimeChanged();
                }
            }
        }// end else
    }

    /**
     * Clears both loaded flags and stops the loader, then restarts it only if callbacks exist and
     * report that they are not loaded.
     */
    private void forceReload() {
        stopLoader(true);

        reloadIfVisible();
    }

    /**
     * Stops the running loader and marks the workspace, and optionally all
     * apps, as not loaded.
     */
    public final void stopLoader(boolean resetLoaded) {
        // The flags change under the same lock that startLoader uses, so a start never sees
        // half-reset state.
        synchronized (callbacksLock) {
            stopLoaderTask();

            if (resetLoaded) {
                allAppsLoaded = false;
            }
            workspaceLoaded = false;
        }// end synchronized
    }

    public final void reloadIfVisible() {
        // Starts an asynchronous load (screen -1) only when callbacks are present and report that
        // they are not loaded.
        boolean needReload = false;
        if (callbacks != null) {
            final ModelCallbacks callbacks = this.callbacks.get();
            if (callbacks != null && !callbacks.isLoaded()) {
                needReload = true;
            }
        }
        if (needReload) {
            startLoader(false, -1);
        }
    }

    private boolean stopLoaderTask() {
        // Returns true when the stopped loader was launching, so startLoader can carry that over
        // to its replacement.
        boolean result = false;
        if (loader != null) {
            if (loader.isLaunching()) {
                result = true;
            }
            loader.stop();
        }
        return result;
    }

    //currentScreen is -1 for an asynchronous load, otherwise the screen to load synchronously.
    public final void startLoader(boolean run, int currentScreen) {
        synchronized (callbacksLock) {
            // Clear any pending bind-runnables from the previous loader
            pendingRunnables.clear();
            if (callbacks == null || callbacks.get() == null) {
                // Callbacks gone -- abort
                return;
            }
            // If there is already one running, tell it to stop.
            // also, don't downgrade isLaunching if we're already running
            boolean isLaunching = run || stopLoaderTask();

            // isLaunching is true if the caller asked for it or if the loader just stopped was
            // launching, so a restart never drops the flag.
            Context context = LauncherAppState.getLauncherContext();
            loader = new ModelLoader(this, context, isLaunching);

            // The load runs on the loader thread unless a screen is named and both the workspace
            // and all apps are already loaded. In that case it runs on the caller's thread while
            // callbacksLock is held, and any exception is swallowed. reloadIfVisible passes -1, so
            // it always posts.
            if (currentScreen < 0 || !allAppsLoaded || !workspaceLoaded) {
                loaderThread.setPriority(Thread.NORM_PRIORITY);
                loaderHandler.post(loader);
            } else {
                // Synchronous execution
                try {
                    loader.runSynchronously(currentScreen);
                } catch (Exception e) {

                }
            }// end else
        }// end synchronized
    }// end startLoader

    final void bindPendingRunnables() {
        // Moves every pending runnable onto workerQueue with priority 1, in list order, then
        // empties the shared list.
        if (!pendingRunnables.isEmpty()) {
            ArrayList<Runnable> run = pendingRunnables;
            for (Runnable r : run) {
                workerQueue.postWithPriority(r, 1);
            }// end for
            run.clear();
        }// end if
    }

    public final void cancelLoader() {
        // Stops the loader, but unlike stopLoader it leaves the loaded flags alone.
        synchronized (callbacksLock) {
            if (loader != null) {
                loader.stop();
            }
        }// end synchronized
    }

    /**
     * Maps screen rank to screen id from the workspace-screens table, and TreeMap iteration yields
     * screens in ascending rank. A later row with the same rank replaces the earlier one. A bad
     * row is reported and skipped, and a failed query or absent column returns whatever was read,
     * an empty map if nothing was.
     */
    static TreeMap loadScreenRanks(Context context) {
        final ContentResolver contentResolver = context.getContentResolver();
        final Cursor cursor = contentResolver.query(WorkspaceScreens.CONTENT_URI, null, null,
                null, null);
        TreeMap<Integer, Long> orderedScreens = new TreeMap<Integer, Long>();
        try {
            final int idIndex = cursor.getColumnIndexOrThrow
                    ("_id");
            final int rankIndex = cursor.getColumnIndexOrThrow
                    ("screenRank");
            while (cursor.moveToNext()) {
                try {
                    long screenId = cursor.getLong(idIndex);
                    orderedScreens.put(cursor.getInt(rankIndex), screenId);
                } catch (Exception e) {
                    Launcher.reportInvalidScreens();
                }
            }// end while
        } catch (Exception e) {

        } finally {
            try {
                cursor.close();
            } catch (Exception e) {

            }

        }
        return orderedScreens;
    }

    public final boolean isAllAppsLoaded() {
        return allAppsLoaded;
    }

    final boolean isLoaderRunning() {
        boolean result = false;
        // Read under callbacksLock, so it sees the loader that startLoader most recently
        // installed.
        synchronized (callbacksLock) {
            if (loader != null) {
                result = loader.isRunning();
            }
        }
        return result;
    }

    private static void postLoaderTask(PackageChangeTask r) {
        // Always posts, even when called on the loader thread, so package changes run after work
        // already queued. runOnLoaderThread differs here.
        loaderHandler.post(r);
    }

    public static ArrayList loadAllAppsList(Context context) {
        // Builds one mixed, untyped list of widget providers, create-shortcut activities and
        // custom widgets, sorted by label. It also rebuilds appWidgetsByPackage along the way.
        final PackageManager pacMgr = context.getPackageManager();
        final ArrayList allAppsList = new ArrayList();
        final AppWidgetManager widgetMgr = AppWidgetManager.getInstance(context);
        // Load widget info
        final List<AppWidgetProviderInfo> widgetProviders = widgetMgr.getInstalledProviders();
        allAppsList.addAll(widgetProviders);
        // Group widgets by application
        groupWidgetsByPackage(widgetProviders);

        final Intent shortcutsIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        final List<ResolveInfo> shortcuts = pacMgr.queryIntentActivities(shortcutsIntent,
                0);
        allAppsList.addAll(shortcuts);
        allAppsList.addAll(CustomWidgets.getAll());
        Collections.sort(allAppsList, new AppLabelComparator(pacMgr));
        return allAppsList;
    }

    private static void groupWidgetsByPackage(final List<AppWidgetProviderInfo> widgets) {
        // Cleared first so providers that are gone do not linger. Each package's list keeps the
        // input order.
        appWidgetsByPackage.clear();
        for (final AppWidgetProviderInfo widget : widgets) {
            final String packageName = widget.provider.getPackageName();

            List<AppWidgetProviderInfo> list = appWidgetsByPackage.get(packageName);
            if (list == null) {
                list = new ArrayList<AppWidgetProviderInfo>();
                appWidgetsByPackage.put(packageName, list);
            }
            list.add(widget);
        }
    }

    private static boolean isComponentEnabled(final PackageManager mgr, final ComponentName cn) {

        // True only when the package is enabled and the activity resolves. A null component or an
        // unknown package gives false.
        if (cn != null)
            try {
                return mgr.getPackageInfo(cn.getPackageName(),
                        0).applicationInfo.enabled
                        &&
                        mgr.getActivityInfo(cn, 0) != null;
            } catch (PackageManager.NameNotFoundException ign) {
            }

        return false;
    }

    public final ShortcutInfo getShortcutInfo(final PackageManager manager, final Intent intent,
                                          final Context context) {

        // No cursor is passed, so the -1 indices are never read and no label map is used.
        return getShortcutInfoWithCursor(manager, intent, context, null, -1, -1, null);
    }

    /**
     * Make a ShortcutInfo object for an application intent, loading its icon and title.
     */
    public final ShortcutInfo getShortcutInfoWithCursor(final PackageManager manager,
                                                    final Intent intent, final Context context,
                                                    final Cursor c, final int iconIndex,
                                                    final int titleIndex, final HashMap<ComponentName, CharSequence> map) {
        // Returns null unless the component is non-null and enabled.
        ComponentName componentName = intent.getComponent();
        final ShortcutInfo info = new ShortcutInfo();
        if (componentName != null &&
                isComponentEnabled(manager, componentName)) {
            try {
                PackageInfo pi = manager.getPackageInfo(componentName.getPackageName(), 0);
                info.loadFromPackageInfo(pi);
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package is ignored. The icon and title are still built from what
                // resolves.
            }
            Bitmap icon = null;
            ComponentName cn = intent.getComponent();

            // Lists the launcher activities of the same package for the intent's action and keeps
            // the last one whose component equals the intent's.
            Intent queryIntent = new Intent(intent.getAction(),
                    null);

            queryIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            queryIntent.setPackage(cn.getPackageName());

            ResolveInfo ri = null;
            List<ResolveInfo> results = manager.queryIntentActivities(queryIntent, 0);

            for (ResolveInfo r : results) {
                ComponentName rcn = new ComponentName(r.activityInfo.packageName,
                        r.activityInfo.name);
                if (rcn.equals(cn)) {
                    ri = r;
                }
            }

            // Fall back to resolving the intent itself
            if (ri == null) {
                ri = manager.resolveActivity(intent, 0);
            }
            if (ri != null) {
                // Icon order: the icon cache for the resolved activity, then the cursor's stored
                // blob, then a bitmap made from the default icon with usingDefaultIcon set.
                icon = iconCache.getIcon(componentName, ri, map);
            }

            // fall back to the icon stored in the database
            if (icon == null) {
                if (c != null) {
                    icon = decodeIconFromCursor(c, iconIndex, context);
                }
            }
            // the fallback icon
            if (icon == null) {
                icon = Bitmap.createBitmap(defaultIcon);
                info.usingDefaultIcon = true;
            }
            //set the shortcut icon
            info.setIcon(icon);
            if (ri != null) {
                // When a map is given, labels are cached in it by resolved component, so repeated
                // lookups skip loadLabel.
                final ComponentName labelKey = componentOf(ri);
                if (map != null && map.containsKey(labelKey)) {
                    info.title = map.get(labelKey);
                } else {
                    info.title = ri.activityInfo.loadLabel(manager);
                    if (map != null) {
                        map.put(labelKey, info.title);
                    }
                }
            }
            // The title falls back to the cursor's title column, then to the component's class
            // name, so it is never null on return.
            if (info.title == null) {
                if (c != null) {
                    info.title = c.getString(titleIndex);
                }
            }
            if (info.title == null) {
                info.title = componentName.getClassName();
            }

            // Type 0 is the type that isAppShortcut checks for.
            info.itemType = 0;

            return info;
        } else {
            return null;
        }
    }

    static ArrayList filterItems(Collection list, ComponentFilter filter) {
        // A HashSet removes duplicates, so the returned order does not follow the input order.
        final HashSet<ItemInfo> set = new HashSet<ItemInfo>();
        for (Object o : list) {
            if (o instanceof ShortcutInfo) {
                ShortcutInfo info = (ShortcutInfo) o;
                // Shortcuts without a component are skipped, and top-level items reach the filter
                // with a null parent.
                final ComponentName componentName = info.intent.getComponent();
                if (componentName == null) {
                    continue;
                }
                if (filter.matches(null, info, componentName)) {
                    set.add(info);
                }
            }//
            else if (o instanceof FolderInfo) {
                FolderInfo folderInfo = (FolderInfo) o;
                // Folder contents are checked item by item, with the folder passed as parent. A
                // LauncherAppWidgetInfo is matched on its own component instead.
                for (ShortcutInfo shortcut : folderInfo.contents) {
                    final ComponentName componentName = shortcut.intent.getComponent();
                    if (componentName == null) {
                        continue;
                    }
                    if (filter.matches(folderInfo, shortcut, componentName)) {
                        set.add(shortcut);
                    }
                }
            } else if (o instanceof LauncherAppWidgetInfo) {
                LauncherAppWidgetInfo folderInfo = (LauncherAppWidgetInfo) o;
                final ComponentName componentName = folderInfo.component;
                if (componentName == null) {
                    continue;
                }
                if (filter.matches(null, folderInfo, componentName)) {
                    set.add(folderInfo);
                }
            }
        }// end for
        return new ArrayList<ItemInfo>(set);
    }

    ArrayList getItemsForPackage(String packageName) {
        PackageNameFilter filter = new PackageNameFilter(this, packageName);
        // Scans every item in sBgItemsIdMap, looking inside folders through filterItems.
        return filterItems(sBgItemsIdMap.values(), filter);
    }

    ArrayList getItemsForComponent(ComponentName componentName) {
        ExactComponentFilter filter = new ExactComponentFilter(this, componentName);
        return filterItems(sBgItemsIdMap.values(), filter);
    }

    public static boolean isAppShortcut(ItemInfo item) {
        // True only for a ShortcutInfo of type 0 whose intent is ACTION_MAIN with a component. Any
        // other item gives false.
        if (item instanceof ShortcutInfo) {
            ShortcutInfo rawInfo = (ShortcutInfo) item;
            final Intent mainIntent = rawInfo.intent;
            final ComponentName componentName = mainIntent.getComponent();
            if (rawInfo.itemType == 0 &&
                    Intent.ACTION_MAIN.equals(mainIntent.getAction()) &&
                    componentName != null) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }// end isAppShortcut

    ShortcutInfo loadShortcutFromCursor(Cursor c, Context context, int iconTypeIndex,
                                            int iconPackageIndex,
                                            int iconResourceIndex, int iconIndex, int titleIndex) {
        // Builds a type-1 shortcut's title and icon from a favorites row. Intent and position are
        // not set here.
        Bitmap b = null;
        final ShortcutInfo info = new ShortcutInfo();
        info.itemType = 1;
        info.title = c.getString(titleIndex);
        final int iconType = c.getInt(iconTypeIndex);
        switch (iconType) {
            // iconType 0 loads the named resource from the icon's package. A row whose item type
            // is not -1, under the matching theme package preference, gets the native bitmap, and
            // the others get a labelled one. Any failure falls back to the stored blob, then to
            // the default icon.
            case 0:
                final String packageName = c.getString(iconPackageIndex);
                final String resourceName = c.getString(iconResourceIndex);
                final PackageManager packageManager = context.getPackageManager();
                info.customIcon = false;
                try {
                    Resources resources = packageManager.getResourcesForApplication(packageName);
                    if (resources != null) {
                        final int id = resources.getIdentifier(resourceName, null, null);
                        Drawable icon = iconCache.getDrawable(resources, id);
                        if (c.getInt(c.getColumnIndex("itemType")) != -1
                                && "com.i.launcher.androidL".equals(LauncherPreferences.getThemePackageName(context))) {
                            b = ActivityLauncher.createNativeIconBitmap(icon, context);
                        } else {
                            b = ActivityLauncher.createIconBitmap(iconCache.applyLabel(icon, info.title == null ? "" : info.title.toString()), context);
                        }
                    }
                }// end try
                catch (Exception e) {
                }
                if (b == null) {
                    b = decodeIconFromCursor(c, iconIndex, context);
                }
                if (b == null) {
                    b = Bitmap.createBitmap(defaultIcon);
                    info.usingDefaultIcon = true;
                }
                break;
            case 1:
                // iconType 1 uses the stored blob. It counts as a custom icon only if the blob
                // decodes.
                b = decodeIconFromCursor(c, iconIndex, context);
                if (b == null) {
                    b = Bitmap.createBitmap(defaultIcon);
                    info.customIcon = false;
                    info.usingDefaultIcon = true;
                } else {
                    info.customIcon = true;
                }
                break;
            default:
                // Any other iconType gets the default icon.
                b = Bitmap.createBitmap(defaultIcon);
                info.usingDefaultIcon = true;
                info.customIcon = false;
                break;
        }// end switch

        info.setIcon(b);
        return info;
    }

    static Bitmap decodeIconFromCursor(Cursor c, int iconIndex, Context context) {
        // A null or undecodable blob fails inside the try, and the method returns null instead of
        // throwing.
        final byte[] data = c.getBlob(iconIndex);
        Bitmap result = null;
        try {
            Bitmap temp = BitmapFactory.decodeByteArray(data, 0, data.length);
            result = ActivityLauncher.createIconBitmap(temp, context);
        } catch (Exception e) {
            return null;
        }
        return result;
    }

    final ShortcutInfo loadShortcutFromIntent(Context context, Intent intent) {
        // Returns null when the intent carries no shortcut intent. Otherwise the icon comes from a
        // bitmap extra, then from a resource extra, then from the default icon.
        ShortcutInfo info = null;
        Bitmap icon = null;
        Intent shortcutIntent;
        Parcelable extra = null;
        boolean customIcon = false;

        // get the intent,then title and icon
        shortcutIntent = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        final String name = intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        extra = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        if (shortcutIntent == null) {
            String message = "Can't construct ShorcutInfo with null intent";
            Log.e("Launcher.Model", message);
        } else {
            Intent.ShortcutIconResource iconResource = null;
            // A bitmap icon extra wins and marks the shortcut as custom.
            if (extra != null && extra instanceof Bitmap) {
                // create the bitmap shortcut
                Bitmap bm = (Bitmap) extra;
                icon = ActivityLauncher.createIconBitmap(new IconDrawable(bm), context);
                //  this is a bitmap shortcut
                customIcon = true;
            } else {// there is no bitmap icon , create it from drawable
                // extra must be the ShortcutIconResource.
                extra = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
                // A resource extra is loaded from its own package. Failures are swallowed and
                // leave icon null, which leads to the default icon.
                if (extra != null && extra instanceof Intent
                        .ShortcutIconResource) {
                    try {
                        iconResource = (Intent.ShortcutIconResource) extra;
                        final PackageManager packageManager = context.getPackageManager();
                        Resources resources = packageManager.getResourcesForApplication(iconResource.packageName);
                        final int id = resources.getIdentifier(iconResource.resourceName, null, null);
                        Drawable d = iconCache.getDrawable(resources, id);
                        icon = ActivityLauncher.createIconBitmap(d, context);
                    } catch (Exception e) {
                    }
                }// end if
            }// end else
            info = new ShortcutInfo();
            // fall back to the default icon
            if (icon == null) {
                icon = Bitmap.createBitmap(defaultIcon);
                info.usingDefaultIcon = true;
            }

            info.setIcon(icon);
            info.title = name;
            info.intent = shortcutIntent;
            info.customIcon = customIcon;
            info.iconResource = iconResource;
        }
        return info;
    }

    /**
     * Remembers the icon blob of the app when external storage is removable
     * and the icon is neither custom nor the default one.
     */
    final boolean cacheIconBlob(HashMap<ShortcutInfo, byte[]> cache, ShortcutInfo appInfo, Cursor c,
                                int iconIndex) {
        // Returns whether the blob was stored in cache.
        boolean result = false;

        if (externalStorageRemovable && !appInfo.customIcon &&
                !appInfo.usingDefaultIcon) {
            cache.put(appInfo, c.getBlob(iconIndex));
            result = true;
        }
        return result;
    }// end cacheIconBlob

    /**
     * Compare the contents of the app icon if it has changed, otherwise it
     * doesn't need to be updated.
     */
    final void updateIconIfChanged(Context context, ShortcutInfo appInfo, byte[]
            iconBlob) {
        // The icon counts as changed until the stored blob decodes and matches the current bitmap
        // pixel for pixel. A null blob or any decode error writes the item back.
        boolean changed = true;
        try {
            if (iconBlob != null) {
                Bitmap b = BitmapFactory.decodeByteArray(iconBlob, 0,
                        iconBlob.length);
                final Bitmap oldIcon = appInfo.getIconBitmap(iconCache);
                if (b.sameAs(oldIcon)) {
                    changed = false;
                }
            }// end if
        } catch (Exception e) {
        }
        if (changed) {
            updateItemInDatabase(context, appInfo);
        }// end if
    }// end updateIconIfChanged

    static FolderInfo getOrCreateFolder(HashMap<Long, FolderInfo> folders, long id) {
        // Returns the existing entry or registers a new one under id, changing the map in place.
        FolderInfo folder = folders.get(id);
        if (folder == null) {
            folder = new FolderInfo();
            folders.put(id, folder);
        }
        return folder;
    }

    static FolderInfo getOrCreateUserFolder(HashMap<Long, FolderInfo> folders, long id) {
        // Only a newly created folder gets type -4. An existing entry is returned unchanged,
        // whatever its type.
        FolderInfo folder = folders.get(id);
        if (folder == null) {
            folder = new FolderInfo();
            folder.itemType = -4;
            folders.put(id, folder);
        }
        return folder;
    }

    public static FolderInfo getFolderById(long id) {
        // A plain map read, without taking sBgLock.
        return sBgFolders.get(id);
    }

    public static final Comparator getAppNameComparator() {
        // Each call builds its comparator on a new Collator for the default locale, as do the two
        // methods below.
        Collator collator = Collator.getInstance();
        return new AppTitleComparator(collator);
    }

    public static final Comparator getTitleComparator() {
        Collator collator = Collator.getInstance();
        return new PinyinTitleComparator(collator);
    }

    public static final Comparator getLabelComparator() {
        Collator collator = Collator.getInstance();
        return new ShortcutLabelComparator(collator);
    }

    static ComponentName componentOf(ResolveInfo info) {
        // Prefers the activity. A ResolveInfo without one uses serviceInfo.
        if (info.activityInfo != null) {
            return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        } else {
            return new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
        }
    }

    // ================================================================================
    // === DUMP === DUMP === DUMP === DUMP === DUMP === DUMP === DUMP === DUMP
    // ===
    // ================================================================================

    public final void dumpState() {
        // Dumps the app list's current contents and its added, removed and modified sets, then the
        // loader's state if one exists.
        DumpUtils.dump("mAllAppsList.data", allAppsList.apps);
        DumpUtils.dump("mAllAppsList.added", allAppsList.added);
        DumpUtils.dump("mAllAppsList.removed", allAppsList.removed);
        DumpUtils.dump("mAllAppsList.modified", allAppsList.updated);
        if (loader != null) {
            loader.dump();
        }
    }

    public static void addScreenId(long screenId) {
        // Appends without checking whether the id is already there.
        sBgScreenIds.add(screenId);
    }

    /**
     * Returns the index of the given screen id in the list of screen ids, or 0
     * if it isn't there.
     *
     * @param screenId
     */
    public static int indexOfScreenId(Long screenId) {
        // 0 is also returned for an id that is not present, so callers cannot tell that case from
        // the first screen. The == test covers identical references, including both being null.
        for (int i = 0, N = sBgScreenIds.size(); i < N; i++) {
            Long id = sBgScreenIds.get(i);
            if (id == screenId || (id != null && id.equals(screenId))) {
                return i;
            }
        }
        return 0;
    }

    public static void notifyHiddenApps(Context context, String hiddenItems) {
        // For each folder not of type -4, checks its apps against hiddenItems, which matches
        // either 'package;' or a flattened component followed by ';'. A folder with at least one
        // hidden app is reported with the components still visible. The two extras are parallel
        // lists, so the folder id at index i goes with the contents at index i. The scan works on
        // a shallow clone of sBgFolders.
        if (hiddenItems != null && !hiddenItems.isEmpty()) {
            HashMap<Long, FolderInfo> folders = (HashMap<Long, FolderInfo>) sBgFolders.clone();
            ArrayList<Integer> changeFolderIds = new ArrayList<Integer>();
            ArrayList contents = new ArrayList();
            for (FolderInfo info : folders.values()) {
                if (info.itemType != -4) {
                    ArrayList<ShortcutInfo> items = info.contents;
                    boolean isAppChanged = false;
                    ArrayList<ComponentName> visibleComponents = new ArrayList<ComponentName>();
                    for (ShortcutInfo appInfo : items) {
                        // An app that throws here, for example one whose intent has no component,
                        // counts as neither visible nor hidden.
                        try {
                            boolean isHidden = hiddenItems.contains(appInfo.intent.getComponent().getPackageName() + ";") ||
                                    hiddenItems.contains(appInfo.intent.getComponent().flattenToString() + ";");
                            if (!isHidden) {
                                visibleComponents.add(appInfo.intent.getComponent());
                            } else {
                                isAppChanged = true;
                            }
                        } catch (Exception e) {
                        }
                    }// end for
                    if (isAppChanged) {
                        // Folder ids are narrowed to int for the broadcast.
                        changeFolderIds.add((int) info.id);
                        contents.add(visibleComponents);
                    }// end if
                }// end if
            }// end for
            if (!changeFolderIds.isEmpty()) {
                final Intent broadcast = new Intent("com.i.launcher.ACTION_HIDE_APPS_CHANGE");
                broadcast.putIntegerArrayListExtra("extra_hide_apps_change_folder_ids", changeFolderIds);
                broadcast.putParcelableArrayListExtra("extra_hide_apps_change_folder_contents", contents);
                context.sendBroadcast(broadcast);
            }// end if
        }// end if
    }// end notifyHiddenApps

    public static boolean hasFolderOnScreen(int screen) {
        // True when any folder of type -4 sits on the desktop (container -100) on this screen.
        for (FolderInfo info : sBgFolders.values()) {
            if (info.itemType == -4 &&
                    info.container == -100L &&
                    info.screenId == screen) {
                return true;
            }
        }
        return false;
    }// end hasFolderOnScreen

    public static void addInternalShortcut(Context context, String intentDataUri,
                                      int title, int icon) throws URISyntaxException {
        String selection = "title = ?";
        long container = 0;
        final String toolsFolderTitle = "i Tools";
        final String[] titleArgs = new String[]{toolsFolderTitle};
        final String[] containerArgs = new String[1];
        int total = 0;

        boolean add = false;
        String hiddenFolder = null;
        final ContentResolver cr = context.getContentResolver();
        Cursor c = cr.query(Favorites.CONTENT_URI, null, selection, titleArgs, null);
        if (c != null && c.moveToFirst()) {
            final int columnIndex = c.getColumnIndex("_id");
            container = c.getLong(columnIndex);
            containerArgs[0] = container + "";
            selection = "container = ?";
            // The number of existing children decides the next slot.
            Cursor countCursor = cr.query(Favorites.CONTENT_URI, null, selection, containerArgs, null);
            if (countCursor != null) {
                total = countCursor.getCount();
            }
            add = true;
            countCursor.close();
            c.close();
        } else {// the folder is gone from the db but its items may still point at it
            if (c != null) {
                c.close();
            }
            Intent dataUsageIntent = Intent.parseUri(
                    "com.i.launcher://i_launcher_tools_datausage/", 0)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent notificationSettingIntent = Intent.parseUri(
                    "com.i.launcher://i_launcher_setting_notification",
                    0).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            final String[] dataUriArgs = new String[1];
            dataUriArgs[0] = dataUsageIntent.toUri(0);
            final String[] settingURIArgs = new String[1];
            settingURIArgs[0] = notificationSettingIntent.toUri(0);
            String[] projection = new String[]{"container"};
            selection = "intent = ?";
            c = cr.query(Favorites.CONTENT_URI, projection, selection, dataUriArgs, null);
            final Cursor cSettings = cr.query(
                    Favorites.CONTENT_URI, projection,
                    selection, settingURIArgs, null);
            // Both intents must have a row; otherwise nothing is added.
            if (c != null && cSettings != null && c.moveToFirst()
                    && cSettings.moveToFirst()) {
                final int columnIndex = c.getColumnIndex(
                        "container");
                container = c.getLong(columnIndex);

                final String containerId = c.getLong(c.getColumnIndex(
                        "container")) == cSettings
                        .getLong(cSettings
                                .getColumnIndex("container"))
                        && container != -100L
                        && container != -101L ? String
                        .valueOf(container) : null;
                // both tools share a folder that is neither the desktop nor the dock
                if (containerId != null) {
                    hiddenFolder = containerId;
                    add = true;
                }
                if (add) {
                    containerArgs[0] = hiddenFolder;
                    selection = "container = ?";
                    Cursor countCursor = cr
                            .query(Favorites.CONTENT_URI,
                                    null, selection, containerArgs,
                                    null);
                    if (countCursor != null) {
                        total = countCursor.getCount();
                        countCursor.close();
                    }
                }
                c.close();
                cSettings.close();
            } else {
                if (c != null) {
                    c.close();
                }
                if (cSettings != null) {
                    cSettings.close();
                }
            }
        }// end else if
        if (add) {
            // Slots fill a three-column grid in order, so 7 existing items give cellX 1 and cellY
            // 2.
            int cellX = total % 3;
            int cellY = total / 3;
            final ContentValues contentValues = new ContentValues();
            contentValues.put("container", container);
            contentValues.put("screen", 0);
            contentValues.put("cellX", cellX);
            contentValues.put("cellY", cellY);
            contentValues.put("title", context.getResources().getString(title));
            // Built from the given path under the same scheme as the tools intents above, with
            // FLAG_ACTIVITY_NEW_TASK set.
            Intent shortcutIntent = Intent.parseUri("com.i.launcher://" + intentDataUri, 0);
            shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            contentValues.put("_id", LauncherAppState.getProvider().generateNewItemId());
            contentValues.put("intent", shortcutIntent.toUri(0));
            contentValues.put("itemType", 1);
            contentValues.put("spanX", 1);
            contentValues.put("spanY", 1);
            // iconType 0 with this app's package and resource name: loadShortcutFromCursor
            // resolves this case from resources.
            contentValues.put("iconType", 0);
            contentValues.put("iconPackage", context.getPackageName());
            contentValues.put("iconResource", context.getResources().getResourceName(icon));
            cr.insert(Favorites.CONTENT_URI, contentValues);
        }
    }
}
