package com.welrovan.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.app.launcher.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Lists the installed apps, running ones first, each group under its notice row; the checked
 * running apps are stopped by "hibernate".
 */
public class HibernateActivity extends Activity {
    /**
     * Set while the app-details screens of the checked apps are open; the accessibility service
     * presses their force-stop buttons meanwhile.
     */
    public static boolean isHibernating;

    /**
     * Shared with the loading thread, which swaps its contents under its lock. It holds notice
     * rows as well as apps.
     */
    final ArrayList items = new ArrayList();
    PackageManager packageManager;
    View loadingView;
    ListView listView;
    HibernateAdapter adapter;
    Handler handler;
    boolean firstOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.hibernate_title);
        setContentView(R.layout.activity_hibernate);
        packageManager = getPackageManager();
        // Defaults to true when the key has never been written.
        firstOpen = getSharedPreferences("com.i.launcher.prefs", 0).getBoolean("first_open_hibernate_key", true);
        loadingView = findViewById(R.id.hibernate_loading);
        listView = (ListView) findViewById(R.id.hibernate_list);
        findViewById(R.id.hibernate_button).setOnClickListener(new HibernateButtonClickListener(this));
        adapter = new HibernateAdapter(this, this);
        handler = new RefreshHandler(this);
        // Loading runs on a worker thread because it queries every installed package and the
        // running processes.
        new Thread(new RefreshRunnable(this)).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the details screens that startHibernate opened. Clear the flag so the
        // service stops pressing buttons, and reload, since stopped apps change groups.
        if (isHibernating) {
            isHibernating = false;
            loadingView.setVisibility(View.VISIBLE);
            new Thread(new RefreshRunnable(this)).start();
        }
    }

    /**
     * Fills the list: a notice and the running apps (state 0), then a notice and the stopped ones
     * (state 1). System apps and this launcher are left out.
     */
    static void loadItems(HibernateActivity activity) {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        HashSet<String> running = new HashSet<String>();
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses may return null. Then no package counts as running, and every app
        // lands in the stopped group.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pkgList != null) {
                    for (String pkg : process.pkgList) {
                        running.add(pkg);
                    }
                }
                // The process name is added too, so a package also counts as running when a
                // process carries its name.
                running.add(process.processName);
            }
        }
        ArrayList runningItems = new ArrayList();
        ArrayList stoppedItems = new ArrayList();
        for (ApplicationInfo info : activity.packageManager.getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || info.packageName.equals(activity.getPackageName())) {
                continue;
            }
            // Running means seen in a process and not flagged stopped. Anything else, including
            // apps never launched, gets state 1.
            if (running.contains(info.packageName) && (info.flags & ApplicationInfo.FLAG_STOPPED) == 0) {
                runningItems.add(new HibernateItem(activity, info, 0));
            } else {
                stoppedItems.add(new HibernateItem(activity, info, 1));
            }
        }
        ArrayList all = new ArrayList();
        all.add(new HibernateItem(activity, activity.getString(R.string.hibernate_running_notice), 0));
        all.addAll(runningItems);
        all.add(new HibernateItem(activity, activity.getString(R.string.hibernate_no_running_notice), 1));
        all.addAll(stoppedItems);
        // Swapped in one step under the list's lock, so readers that take the lock never see it
        // half filled.
        synchronized (activity.items) {
            activity.items.clear();
            activity.items.addAll(all);
        }
    }

    /**
     * Opens the details screen of each checked app, the last one on top, for its force-stop
     * button; the accessibility service presses it while isHibernating is set.
     */
    void startHibernate() {
        // Set before any screen opens, so the service is already active when the first one
        // appears.
        isHibernating = true;
        for (int i = 0; i < items.size(); i++) {
            HibernateItem item = (HibernateItem) items.get(i);
            if (item.type == 0 && item.checked) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", item.packageName, null));
                // Each call stacks another details screen. With several apps checked, the last is
                // on top, and the others show in reverse order as each closes.
                startActivity(intent);
            }
        }
    }
}
