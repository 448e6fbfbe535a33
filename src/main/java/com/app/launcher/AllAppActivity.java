/*
 * Shows the app search panel as its own screen and keeps the shared static app list in
 * AppsSearchView filled. If that list already holds entries and no reload is flagged, the view is
 * populated straight from it. Otherwise the activity shows a loading view, creates a handler, and
 * starts a background AllAppRefreshTask; loadApps builds AppInfo entries and then posts message 1
 * to that handler. A receiver for the "destroy_allapp_activity_action" broadcast is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.app.launcher;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class AllAppActivity extends Activity {

    AppsSearchView searchView;

    /**
     * True only when this instance started its own load; onDestroy then discards the shared list
     * so a later view does not reuse it.
     */
    private boolean ownsAppList;
    FrameLayout loadingView;

    PackageManager packageManager;
    ArrayList appInfos;
    Handler handler;
    int iconDensity;
    private BroadcastReceiver destroyReceiver;

    /**
     * Drops only the field reference; the view is not removed from its parent here.
     */
    static void clearLoadingView(AllAppActivity activity) {
        activity.loadingView = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apps_search_view);
        searchView = (AppsSearchView) findViewById(R.id.apps_search_view);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) searchView.getLayoutParams();
        if (lp != null) {
            // The margin is in pixels and is negative, so the search view is pulled 30 pixels
            // above the frame's top edge.
            lp.topMargin = -30;
            searchView.setLayoutParams(lp);
        }
        // Inflated with no parent, so it appears only when the loading branch below adds it to the
        // search view.
        loadingView = (FrameLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.progress_loading, null);
        searchView.disableLocation();
        // Reuse needs all three conditions. With needsReload false, populate never reads its list
        // argument, so passing null is allowed here.
        if (AppsSearchView.appList != null && AppsSearchView.appList.size() > 0 && !AppsSearchView.needsReload) {
            searchView.populate(null, false);
        } else {
            ownsAppList = true;
            searchView.addView(loadingView);
            packageManager = getPackageManager();
            appInfos = new ArrayList();
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // Each AppInfo built in loadApps is given this density for its icon.
            iconDensity = am.getLauncherLargeIconDensity();
            // The handler must exist before the thread starts, because loadApps posts to it when
            // it finishes.
            handler = new AllAppHandler(this);
            new Thread(new AllAppRefreshTask(this)).start();
        }
        IntentFilter intentFilter = new IntentFilter("destroy_allapp_activity_action");
        destroyReceiver = new DestroyReceiver(AllAppActivity.this);
        registerReceiver(destroyReceiver, intentFilter);
    }

    // Collects all launchable activities and tells the handler once they are loaded.
    static void loadApps(AllAppActivity activity) {
        // Matches MAIN plus LAUNCHER, so only activities that show up in a launcher are listed.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> list = activity.packageManager.queryIntentActivities(intent, 0);
        // On a null or empty result no message is posted, so the handler is never told that
        // loading has finished.
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                ResolveInfo info = list.get(i);
                activity.appInfos.add(new AppInfo(activity.packageManager, info, activity.iconDensity,
                        activity.getApplicationContext()));
            }
            Message message = activity.handler.obtainMessage();
            // Code 1 is the only message this class posts to the handler.
            message.what = 1;
            activity.handler.sendMessage(message);
        }
    }

    @Override
    protected void onDestroy() {
        // Only the instance that loaded the list clears it. Setting needsReload and nulling
        // appList makes the next populate build a fresh list.
        if (ownsAppList) {
            AppsSearchView.needsReload = true;
            if (AppsSearchView.appList != null) {
                AppsSearchView.appList.clear();
            }
            AppsSearchView.appList = null;
        }
        super.onDestroy();
        // The null check and the reset keep the receiver from being unregistered twice.
        if (destroyReceiver != null) {
            unregisterReceiver(destroyReceiver);
            destroyReceiver = null;
        }
    }
}
