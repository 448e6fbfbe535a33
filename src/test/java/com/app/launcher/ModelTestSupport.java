package com.app.launcher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Apps on the Robolectric device, a recording ModelCallbacks and waits for the model's threads. */
final class ModelTestSupport {
    private ModelTestSupport() {
    }

    /** Installs a launchable app; extra actions make it also handle those (e.g. ACTION_DIAL). */
    static ComponentName installApp(Context context, String pkg, String label, boolean system, String... actions) {
        // uninstallApp depends on this same pkg + ".Main" naming to find the activity.
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.enabled = true;
        pi.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(context.getPackageManager()).installPackage(pi);
        // addActivityIfNotPresent reuses the activity on a reinstall, so calling installApp again
        // only updates the label.
        ActivityInfo ai = shadowOf(context.getPackageManager()).addActivityIfNotPresent(cn);
        ai.nonLocalizedLabel = label;
        ai.applicationInfo = pi.applicationInfo;
        // The MAIN/LAUNCHER filter is what makes the app show up as launchable.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(cn, filter);
        for (String action : actions) {
            IntentFilter f = new IntentFilter(action);
            // Implicit intents passed to startActivity carry CATEGORY_DEFAULT, so without it these
            // actions would not resolve.
            f.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(cn, f);
        }
        return cn;
    }

    static void uninstallApp(Context context, String pkg) {
        // The filters are cleared before removal, so queries for the removed component find
        // nothing.
        shadowOf(context.getPackageManager()).clearIntentFilterForActivity(new ComponentName(pkg, pkg + ".Main"));
        shadowOf(context.getPackageManager()).removePackage(pkg);
    }

    /** Runs after everything queued on the model's loader thread so far. */
    static void waitForLoaderThread() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        // The looper runs posts in order, so this runnable runs only after everything queued
        // before it.
        new Handler(LauncherModel.loaderThread.getLooper()).post(new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        // The wait fails the test if the loader thread has not caught up within 20 seconds.
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // It tries at most 1000 times, 10 ms apart: about 10 s plus idle time. Idling the main
        // looper lets posted binds run between checks.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is checked once more, so a timeout fails the test instead of returning
        // quietly.
        assertTrue(condition.call());
    }

    /** Rows of the favorites table: _id -> {itemType, container, screen, cellX, cellY, title}. */
    static HashMap<Long, java.util.List<Object>> favorites(Context context) {
        HashMap<Long, java.util.List<Object>> rows = new HashMap<Long, java.util.List<Object>>();
        Cursor c = context.getContentResolver().query(Favorites.CONTENT_URI,
                new String[]{"_id", "itemType", "container", "screen", "cellX", "cellY", "title"}, null, null, null);
        while (c.moveToNext()) {
            // Values are boxed as Integer or Long by column, so expected values must use the same
            // types, e.g. -101L but 2.
            rows.put(c.getLong(0), java.util.Arrays.<Object>asList(c.getInt(1), c.getLong(2), c.getLong(3), c.getInt(4), c.getInt(5), c.getString(6)));
        }
        c.close();
        return rows;
    }

    /** Starts the model's loader with these callbacks and waits until the model is ready. */
    static void load(LauncherModel model, final Callbacks callbacks) throws Exception {
        // The flag is cleared before the new load, so a ready left from an earlier load cannot end
        // the wait early.
        callbacks.ready = false;
        model.setCallbacks(callbacks);
        // Page -1 asks for no page to be bound first. The refresh test passes 0 instead.
        model.startLoader(true, -1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return callbacks.ready;
            }
        });
    }

    /** Records what the model binds. */
    static final class Callbacks implements ModelCallbacks {
        final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
        final ArrayList<LauncherAppWidgetInfo> widgets = new ArrayList<LauncherAppWidgetInfo>();
        final ArrayList<Object> added = new ArrayList<Object>();
        final ArrayList<Object> removedPackages = new ArrayList<Object>();
        /**
         * It is volatile because waitFor polls it while the model's threads may set it.
         */
        volatile boolean ready;
        boolean finished;

        /** The ids of the bound items, the folders' contents and the widgets. */
        HashSet<Long> boundIds() {
            HashSet<Long> ids = new HashSet<Long>();
            for (ItemInfo item : items) {
                ids.add(item.id);
                if (item instanceof FolderInfo) {
                    for (ShortcutInfo child : ((FolderInfo) item).contents) {
                        ids.add(child.id);
                    }
                }
            }
            for (LauncherAppWidgetInfo widget : widgets) {
                ids.add(widget.id);
            }
            return ids;
        }

        public int getPageCount() {
            return 0;
        }

        public void bindAllApps(ArrayList appInfos) {
        }

        public void bindItems(ArrayList itemInfos) {
            items.addAll(itemInfos);
        }

        public void bindItemRange(ArrayList list, int start, int end, boolean loadCompleted) {
            // The end index is exclusive, as with subList.
            items.addAll(list.subList(start, end));
        }

        public void bindPackagesUpdated(ArrayList packageNames, ArrayList removedApps, boolean permanent) {
            removedPackages.addAll(packageNames);
        }

        public void bindThumbnails(HashMap thumbnails) {
        }

        public void bindAppWidget(LauncherAppWidgetInfo folderInfo2) {
            widgets.add(folderInfo2);
        }

        public void onFinishBinding() {
            finished = true;
        }

        public boolean isLoaded() {
            return ready;
        }

        public void refresh() {
        }

        public void bindAppsAdded(ArrayList list) {
            added.addAll(list);
        }

        public void bindAppsChanged(ArrayList added, ArrayList removed) {
        }

        public void setCurrentScreen(int screen) {
        }

        public void bindAppsRemoved(ArrayList removedItems) {
        }

        public void setLoadingCompleted(boolean completed) {
        }

        public void bindShortcutsUpdated(ArrayList list) {
        }

        public void onModelReady() {
            ready = true;
        }

        /**
         * Only items and widgets are cleared. The added and removed package records survive a
         * rebind.
         */
        public void unbindAll() {
            items.clear();
            widgets.clear();
        }

        public void onDateTimeChanged() {
        }
    }
}
