package com.app.launcher;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Loads the installed apps and the desktop (filling the database with the default layout on a
 * first start), then binds them to the callbacks through the model's WorkerQueue.
 */
final class ModelLoader implements Runnable {
    /**
     * Items are bound this many to a posted task, so each task stays short. For example, 14 items
     * give tasks of 6, 6 and 2.
     */
    static final int ITEMS_CHUNK = 6;
    final LauncherModel model;
    final Context context;
    private final boolean isLaunching;
    /**
     * stop() may come from another thread, and the load loops read these flags without a lock.
     */
    private volatile boolean stopped;
    private volatile boolean running;
    /**
     * Set through setBindingDone and setStepFinished by the bind tasks, hence volatile.
     */
    volatile boolean bindingDone;
    volatile boolean stepFinished;
    final ArrayList<AppInfo> addedApps = new ArrayList<AppInfo>();
    final ArrayList<AppInfo> removedApps = new ArrayList<AppInfo>();
    /** Items whose app is gone, found while loading; bound as removed. */
    private final ArrayList<ItemInfo> removedItems = new ArrayList<ItemInfo>();

    ModelLoader(LauncherModel model, Context context, boolean isLaunching) {
        this.model = model;
        this.context = context;
        this.isLaunching = isLaunching;
    }

    boolean isLaunching() {
        return isLaunching;
    }

    boolean isRunning() {
        return running;
    }

    /**
     * stopped is never reset. notify wakes a thread waiting on this loader, if there is one.
     */
    void stop() {
        synchronized (this) {
            stopped = true;
            notify();
        }
    }

    static void setBindingDone(ModelLoader loader) {
        loader.bindingDone = true;
    }

    static void setStepFinished(ModelLoader loader) {
        loader.stepFinished = true;
    }

    /** The callbacks, if this loader still runs and they are still the model's current ones. */
    ModelCallbacks tryGetCallbacks(ModelCallbacks oldCallbacks) {
        synchronized (model.callbacksLock) {
            if (stopped || model.callbacks == null) {
                return null;
            }
            ModelCallbacks callbacks = model.callbacks.get();
            return callbacks == oldCallbacks ? callbacks : null;
        }
    }

    @Override
    public void run() {
        // running is cleared in finally, so it is also cleared on an early stop or an exception.
        running = true;
        try {
            // A step an earlier loader already finished is skipped, so a rerun may only bind.
            if (!model.allAppsLoaded) {
                loadAllApps();
                model.allAppsLoaded = true;
            }
            if (stopped) {
                return;
            }
            if (!model.workspaceLoaded) {
                loadWorkspace();
                // A stopped load may be partial, so it is not marked loaded and is read again next
                // time.
                model.workspaceLoaded = !stopped;
            }
            // The apps found are now placed or listed; "added" is kept for later installs.
            model.allAppsList.added.clear();
            if (!stopped) {
                // -1 marks no screen, so every bind goes through the worker queue.
                bindWorkspace(-1);
            }
        } finally {
            running = false;
        }
    }

    /** Binds again on the main thread; the given screen's items and the dock bind at once. */
    void runSynchronously(int currentScreen) {
        // This only rebinds what is in memory and never loads, so both loads must have finished
        // before.
        if (!model.allAppsLoaded || !model.workspaceLoaded) {
            throw new RuntimeException("Expected all apps and the workspace to be loaded already");
        }
        bindWorkspace(currentScreen);
    }

    private void loadAllApps() {
        PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = pm.queryIntentActivities(mainIntent, 0);
        AppListModel list = model.allAppsList;
        // A copy of the last load's list, taken before clearing, to compare against.
        ArrayList<AppInfo> old = new ArrayList<AppInfo>(list.apps);
        list.apps.clear();
        list.added.clear();
        // One label cache is shared by every AppInfo of this load.
        HashMap labelCache = new HashMap();
        for (ResolveInfo info : infos) {
            list.addAppIfAbsent(new AppInfo(pm, info, model.iconCache, labelCache));
        }
        // Against the list of the last load: what came and what went since.
        if (!old.isEmpty()) {
            // Skipped on a first load (old is empty), so the initial apps are not reported as
            // added.
            addedApps.addAll(appsNotIn(list.apps, old));
            removedApps.addAll(appsNotIn(old, list.apps));
        }
    }

    /**
     * Entries of a whose component name is not in b, matched by name. For example, a = {A, B} and
     * b = {B, C} give [A].
     */
    private static ArrayList<AppInfo> appsNotIn(ArrayList a, ArrayList b) {
        ArrayList<ComponentName> names = new ArrayList<ComponentName>();
        for (Object o : b) {
            names.add(((AppInfo) o).componentName);
        }
        ArrayList<AppInfo> result = new ArrayList<AppInfo>();
        for (Object o : a) {
            if (!names.contains(((AppInfo) o).componentName)) {
                result.add((AppInfo) o);
            }
        }
        return result;
    }

    /**
     * First start: the phone, messages, browser, camera and contacts apps go to the dock, the
     * preinstalled apps (up to 11) to screen 1, all others to the screens from 2 on.
     */
    private void populateDefaultWorkspace() {
        AppListModel list = model.allAppsList;
        // Dock slots are filled in this order.
        Intent[] dockIntents = {
                new Intent(Intent.ACTION_DIAL),
                new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("smsto:")),
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://")),
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                new Intent(Intent.ACTION_VIEW, android.provider.ContactsContract.Contacts.CONTENT_URI),
        };
        // At most this many dock slots are filled. Matches beyond it stay in added.
        int dockCount = context.getResources().getInteger(R.integer.config_dock_num);
        int slot = 0;
        for (Intent intent : dockIntents) {
            ResolveInfo ri = context.getPackageManager().resolveActivity(intent, 0);
            // Matched by package, so the first added app of the resolving package is taken,
            // whichever activity it is.
            AppInfo app = ri == null ? null : findApp(list.added, ri.activityInfo.packageName);
            // slot advances only on a match, so an intent that does not resolve leaves no gap.
            if (app != null && slot < dockCount) {
                list.setSlot(slot++, app);
                list.removeAdded(app);
            }
        }
        // Iterates over a copy, so added may change during the loop.
        for (Object o : new ArrayList(list.added)) {
            AppInfo app = (AppInfo) o;
            // A package that disappears meanwhile throws NameNotFoundException, stays out of dock
            // and remains with the others.
            try {
                if (LauncherProvider.isPreinstalledSystemApp(context.getPackageManager()
                        .getApplicationInfo(app.componentName.getPackageName(), 0))) {
                    list.addToDock(app);
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        // added and dock are passed as copies, because the lists are cleared next.
        LauncherAppState.getProvider().populateDefaultWorkspace(new ArrayList(list.added), list.slotMap,
                new ArrayList(list.dock));
        list.added.clear();
        list.dock.clear();
        list.slotMap.clear();
    }

    private static AppInfo findApp(ArrayList apps, String packageName) {
        for (Object o : apps) {
            if (((AppInfo) o).componentName.getPackageName().equals(packageName)) {
                return (AppInfo) o;
            }
        }
        return null;
    }

    private void loadWorkspace() {
        final ContentResolver cr = context.getContentResolver();
        final PackageManager pm = context.getPackageManager();
        // Reading the screens opens (and on a first start creates) the database.
        java.util.TreeMap ranks = LauncherModel.loadScreenRanks(context);
        // Populate only when this launcher's preferences say the database was just created empty.
        if (context.getSharedPreferences("com.i.launcher.prefs", Context.MODE_PRIVATE).getBoolean("EMPTY_DATABASE_CREATED", false)) {
            populateDefaultWorkspace();
        }
        // TreeMap values come in key order, so screenIds follows the stored ranks.
        ArrayList<Long> screenIds = new ArrayList<Long>((java.util.Collection<Long>) ranks.values());
        // Sorted, so screens found only through items are appended in ascending id order.
        java.util.TreeSet<Long> missingScreens = new java.util.TreeSet<Long>();
        ArrayList<Long> itemsToRemove = new ArrayList<Long>();
        // Stored icon bytes per shortcut, compared after the lock is released and the cursor is
        // closed.
        HashMap<ShortcutInfo, byte[]> iconBlobs = new HashMap<ShortcutInfo, byte[]>();
        HashMap labelCache = new HashMap();
        // A stop in mid-loop leaves these shared maps partly filled. run then keeps
        // workspaceLoaded false.
        synchronized (LauncherModel.sBgLock) {
            LauncherModel.sBgItemsIdMap.clear();
            LauncherModel.sBgItems.clear();
            LauncherModel.sBgWorkspaceItems.clear();
            LauncherModel.sBgFolders.clear();
            removedItems.clear();
            Cursor c = cr.query(Favorites.CONTENT_URI, null, null, null, null);
            try {
                // A missing column throws and fails the load instead of reading the wrong column.
                final int idIndex = c.getColumnIndexOrThrow("_id");
                final int intentIndex = c.getColumnIndexOrThrow("intent");
                final int titleIndex = c.getColumnIndexOrThrow("title");
                final int iconTypeIndex = c.getColumnIndexOrThrow("iconType");
                final int iconIndex = c.getColumnIndexOrThrow("icon");
                final int iconPackageIndex = c.getColumnIndexOrThrow("iconPackage");
                final int iconResourceIndex = c.getColumnIndexOrThrow("iconResource");
                final int containerIndex = c.getColumnIndexOrThrow("container");
                final int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
                final int appWidgetIdIndex = c.getColumnIndexOrThrow("appWidgetId");
                final int providerIndex = c.getColumnIndexOrThrow("appWidgetProvider");
                final int screenIndex = c.getColumnIndexOrThrow("screen");
                final int cellXIndex = c.getColumnIndexOrThrow("cellX");
                final int cellYIndex = c.getColumnIndexOrThrow("cellY");
                final int spanXIndex = c.getColumnIndexOrThrow("spanX");
                final int spanYIndex = c.getColumnIndexOrThrow("spanY");
                // stopped is checked on every row, so stop() ends a long read early.
                while (!stopped && c.moveToNext()) {
                    ItemInfo item;
                    int itemType = c.getInt(itemTypeIndex);
                    long id = c.getLong(idIndex);
                    switch (itemType) {
                        case -1:
                        case 0:
                        case 1: {
                            Intent intent;
                            try {
                                // An intent that fails to parse gets its row deleted after the
                                // load.
                                intent = Intent.parseUri(c.getString(intentIndex), 0);
                            } catch (Exception e) {
                                itemsToRemove.add(id);
                                continue;
                            }
                            ShortcutInfo info;
                            // Type 0 with a component is built from the installed app. Other
                            // shortcuts use the stored icon and title.
                            if (itemType == 0 && intent.getComponent() != null) {
                                info = model.getShortcutInfoWithCursor(pm, intent, context, c, iconIndex, titleIndex, labelCache);
                            } else {
                                info = model.loadShortcutFromCursor(c, context, iconTypeIndex, iconPackageIndex,
                                        iconResourceIndex, iconIndex, titleIndex);
                            }
                            if (info == null) {
                                // The app is no longer installed: its row goes, and a shown icon
                                // of it is unbound.
                                itemsToRemove.add(id);
                                ShortcutInfo gone = new ShortcutInfo();
                                gone.id = id;
                                gone.intent = intent;
                                removedItems.add(gone);
                                continue;
                            }
                            info.itemType = itemType;
                            info.intent = intent;
                            model.cacheIconBlob(iconBlobs, info, c, iconIndex);
                            item = info;
                            break;
                        }
                        case 2:
                        case -4: {
                            // An item may be read before its folder's row, so the folder may
                            // already exist with contents.
                            FolderInfo folder = LauncherModel.getOrCreateFolder(LauncherModel.sBgFolders, id);
                            folder.itemType = itemType;
                            folder.title = c.getString(titleIndex);
                            // Only iconType 2 reads the stored icon. Other folders keep the
                            // default one.
                            if (c.getInt(iconTypeIndex) == 2) {
                                folder.hasCustomIcon = true;
                                folder.customIcon = LauncherModel.decodeIconFromCursor(c, iconIndex, context);
                            }
                            item = folder;
                            break;
                        }
                        case 4:
                        case CustomWidgets.ITEM_TYPE_CUSTOM_WIDGET: {
                            LauncherAppWidgetInfo widget = new LauncherAppWidgetInfo();
                            widget.itemType = itemType;
                            widget.appWidgetId = c.getInt(appWidgetIdIndex);
                            String provider = c.getString(providerIndex);
                            // A null provider leaves component null, so a custom widget matches
                            // nothing and is dropped below.
                            widget.component = provider == null ? null : ComponentName.unflattenFromString(provider);
                            if (itemType == 4) {
                                // Null when the id no longer has a provider, which drops the row
                                // below.
                                widget.providerInfo = AppWidgetManager.getInstance(context).getAppWidgetInfo(widget.appWidgetId);
                            } else {
                                // Matched by class name only. A later match overwrites an earlier
                                // one.
                                for (LauncherAppWidgetInfo own : CustomWidgets.getAll()) {
                                    if (own.component.getClassName().equals(widget.component == null ? null : widget.component.getClassName())) {
                                        widget.providerInfo = own.providerInfo;
                                        widget.title = own.title;
                                    }
                                }
                            }
                            if (widget.providerInfo == null) {
                                itemsToRemove.add(id);
                                continue;
                            }
                            item = widget;
                            break;
                        }
                        default:
                            // Unknown types are skipped, but their rows are not deleted.
                            continue;
                    }
                    item.id = id;
                    item.container = c.getLong(containerIndex);
                    item.screenId = c.getLong(screenIndex);
                    item.cellX = c.getInt(cellXIndex);
                    item.cellY = c.getInt(cellYIndex);
                    // A stored span below 1 is read as 1, so the item still takes one cell.
                    item.spanX = Math.max(1, c.getInt(spanXIndex));
                    item.spanY = Math.max(1, c.getInt(spanYIndex));
                    LauncherModel.sBgItemsIdMap.put(id, item);
                    if (item instanceof LauncherAppWidgetInfo) {
                        // Widgets get their own list whatever their container, and are bound one
                        // by one.
                        LauncherModel.sBgWorkspaceItems.add(item);
                    } else if (item.container == -100L || item.container == -101L) {
                        // Containers -100 and -101 are bound directly. Any other value is taken as
                        // a folder id.
                        LauncherModel.sBgItems.add(item);
                    } else {
                        // If the folder's row has not been read yet, the folder is created here.
                        // If it is never read, the loop after the cursor drops these items.
                        LauncherModel.getOrCreateFolder(LauncherModel.sBgFolders, item.container).add((ShortcutInfo) item);
                    }
                    // A desktop item on a screen with no rank row adds that screen.
                    if (item.container == -100L && !screenIds.contains(item.screenId)) {
                        missingScreens.add(item.screenId);
                    }
                }
            } finally {
                c.close();
            }
            // Rows inside folders whose folder row is gone are dropped too.
            for (Long folderId : new ArrayList<Long>(LauncherModel.sBgFolders.keySet())) {
                if (!LauncherModel.sBgItemsIdMap.containsKey(folderId)) {
                    for (ShortcutInfo orphan : LauncherModel.sBgFolders.remove(folderId).contents) {
                        itemsToRemove.add(orphan.id);
                        LauncherModel.sBgItemsIdMap.remove(orphan.id);
                    }
                }
            }
        }
        // Screens found only through items follow the ranked ones. For example, ranks [1, 2] and
        // an item on screen 5 give [1, 2, 5].
        screenIds.addAll(missingScreens);
        // Deletes run after the lock is released and the cursor is closed.
        for (Long id : itemsToRemove) {
            cr.delete(Favorites.getItemUri(id), null, null);
        }
        for (ShortcutInfo info : iconBlobs.keySet()) {
            model.updateIconIfChanged(context, info, iconBlobs.get(info));
        }
        // This differs from the stored ranks exactly when some screen was found only through
        // items.
        if (!screenIds.equals(new ArrayList<Long>((java.util.Collection<Long>) ranks.values()))) {
            model.removeItemsWithNegativeIds(context, screenIds);
        } else {
            synchronized (LauncherModel.sBgLock) {
                LauncherModel.sBgScreenIds.clear();
                LauncherModel.sBgScreenIds.addAll(screenIds);
            }
        }
    }

    /**
     * Posts the binds of the loaded items: the dock and desktop items in chunks, the widgets one
     * by one, then the screen and the end of binding. With a screen given (on the main thread)
     * the dock and that screen bind at once and the rest follow as pending runnables.
     */
    private void bindWorkspace(int currentScreen) {
        // Read once. The unbind task below compares these callbacks with the current ones before
        // acting.
        final ModelCallbacks callbacks = model.callbacks == null ? null : model.callbacks.get();
        if (callbacks == null) {
            // With no callbacks, the loaded data stays in memory and nothing is bound.
            return;
        }
        final long startTime = SystemClock.uptimeMillis();
        ArrayList<ItemInfo> items;
        ArrayList<ItemInfo> widgets;
        // Stays -1 when currentScreen is outside the known screens.
        long screenId = -1;
        synchronized (LauncherModel.sBgLock) {
            // Snapshots are taken under the lock, so binding does not touch the shared lists.
            items = new ArrayList<ItemInfo>(LauncherModel.sBgItems);
            widgets = new ArrayList<ItemInfo>(LauncherModel.sBgWorkspaceItems);
            if (currentScreen >= 0 && currentScreen < LauncherModel.sBgScreenIds.size()) {
                screenId = LauncherModel.sBgScreenIds.get(currentScreen);
            }
        }
        // Sorting before the split keeps the same order within first and within rest.
        Collections.sort(items, new GridPositionComparator(this, LauncherAppState.getInstance().getDynamicGrid()));
        ArrayList<ItemInfo> first = new ArrayList<ItemInfo>();
        ArrayList<ItemInfo> rest = new ArrayList<ItemInfo>();
        // With a screen given, items in container -101 and those on that screen go first. Without
        // a screen, every item goes to rest.
        for (ItemInfo item : items) {
            (currentScreen >= 0 && (item.container == -101L || item.screenId == screenId) ? first : rest).add(item);
        }
        ArrayList<Runnable> now = new ArrayList<Runnable>();
        ArrayList<Runnable> later = new ArrayList<Runnable>();
        // What an earlier bind put on the screen goes first, so nothing is shown twice.
        now.add(new Runnable() {
            public void run() {
                ModelCallbacks current = tryGetCallbacks(callbacks);
                if (current != null) {
                    current.unbindAll();
                }
            }
        });
        // Chunks are (start, count) pairs. For example, 13 items give (0, 6), (6, 6) and (12, 1).
        for (int i = 0; i < first.size(); i += ITEMS_CHUNK) {
            now.add(new BindRangeTask(this, callbacks, first, i, Math.min(ITEMS_CHUNK, first.size() - i)));
        }
        for (int i = 0; i < rest.size(); i += ITEMS_CHUNK) {
            later.add(new BindRangeTask(this, callbacks, rest, i, Math.min(ITEMS_CHUNK, rest.size() - i)));
        }
        for (ItemInfo widget : widgets) {
            (currentScreen >= 0 && widget.screenId == screenId ? now : later)
                    .add(new BindWidgetTask(this, callbacks, (LauncherAppWidgetInfo) widget));
        }
        // Removed items are unbound after all items are bound.
        if (!removedItems.isEmpty()) {
            later.add(new BindAppsRemovedTask(this, callbacks, new ArrayList<ItemInfo>(removedItems)));
        }
        // The screen is set only after its items are bound.
        if (currentScreen >= 0) {
            now.add(new SetCurrentScreenTask(this, callbacks, currentScreen));
        }
        // The finishing tasks come last, after every bind.
        later.add(new FinishBindTask(this, callbacks, true, startTime));
        later.add(new FinishLoadingTask(this, callbacks));
        later.add(new ModelReadyTask(this, callbacks));
        // On the main thread the now list runs in place, and the rest waits in pendingRunnables.
        if (currentScreen >= 0) {
            for (Runnable r : now) {
                r.run();
            }
            LauncherModel.pendingRunnables.addAll(later);
            model.bindPendingRunnables();
        } else {
            // Without a screen, everything is posted to the worker queue in this order.
            now.addAll(later);
            for (Runnable r : now) {
                model.workerQueue.post(r);
            }
        }
    }

    void dump() {
        Log.d("Launcher.Model", "loader: running=" + running + " stopped=" + stopped + " launching=" + isLaunching
                + " bindingDone=" + bindingDone);
    }
}
