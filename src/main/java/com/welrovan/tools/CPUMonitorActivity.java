package com.welrovan.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.launcher.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Measures the CPU use of the running apps over a few seconds (counted down on screen), lists them
 * busiest first, and measures again every little while.
 */
public class CPUMonitorActivity extends Activity {
    /**
     * Length of one measurement, and the countdown's starting value, in seconds.
     */
    static final int SAMPLE_SECONDS = 3;
    /**
     * Delay in ms between the list showing and the next measurement.
     */
    static final long REFRESH_DELAY = 10000L;

    final ArrayList appItems = new ArrayList();
    PackageManager packageManager;
    ForceStopGuiderView guiderView;
    int countdownSeconds;
    TextView countdownView;
    Runnable countdownTask = new CPUMonitorCountdownTask(this);
    Runnable levelTask = new CPUMonitorLevelTask(this);
    int levelValue;
    boolean levelRising;
    Drawable levelDrawable;
    ListView appListView;
    AppListAdapter appAdapter;
    View loadingView;
    View contentView;
    private CPUMonitorHandler handler;
    private final Runnable refreshTask = new CPUMonitorRefreshTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.cpu_monitor_title);
        setContentView(R.layout.activity_cpu_monitor);
        packageManager = getPackageManager();
        countdownView = (TextView) findViewById(R.id.cpu_countdown);
        loadingView = findViewById(R.id.cpu_loading);
        contentView = findViewById(R.id.cpu_content);
        levelDrawable = ((ImageView) findViewById(R.id.cpu_level)).getDrawable();
        appListView = (ListView) findViewById(R.id.cpu_list);
        appListView.setOnItemClickListener(new CPUMonitorItemClickListener(this));
        appAdapter = new AppListAdapter(this, this);
        handler = new CPUMonitorHandler(this);
        refreshAppList();
    }

    @Override
    protected void onDestroy() {
        // Pending tasks are removed so none runs after the activity is destroyed.
        appListView.removeCallbacks(refreshTask);
        countdownView.removeCallbacks(countdownTask);
        countdownView.removeCallbacks(levelTask);
        super.onDestroy();
    }

    /**
     * Shows the countdown and the level animation while a new measurement runs off the main
     * thread; CPUMonitorHandler takes the result (message 2).
     */
    void refreshAppList() {
        countdownSeconds = SAMPLE_SECONDS;
        countdownView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.VISIBLE);
        // Both run on the main thread while the worker sleeps through the measurement.
        countdownView.post(countdownTask);
        countdownView.post(levelTask);
        // measure sleeps for the whole sample, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList items = measure(SAMPLE_SECONDS * 1000L);
                // Replaced under the lock, so a reader holding it never sees a half-filled list.
                synchronized (appItems) {
                    appItems.clear();
                    appItems.addAll(items);
                }
                handler.sendEmptyMessage(2);
            }
        }).start();
    }

    /**
     * Called once the list shows: the next measurement is due after REFRESH_DELAY.
     */
    void onAppListReady() {
        appAdapter.notifyDataSetChanged();
        // Removed first so at most one refresh is pending.
        appListView.removeCallbacks(refreshTask);
        appListView.postDelayed(refreshTask, REFRESH_DELAY);
    }

    /**
     * Each running app's share of the whole CPU time over the interval, from /proc.
     */
    ArrayList measure(long interval) {
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        ArrayList items = new ArrayList();
        // getRunningAppProcesses may return null; the list is then empty.
        if (processes == null) {
            return items;
        }
        // Keyed by the same info objects that are read again after the sleep.
        Map<ActivityManager.RunningAppProcessInfo, Long> before = new HashMap<ActivityManager.RunningAppProcessInfo, Long>();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            before.put(process, processTime(process.pid));
        }
        long totalBefore = totalTime();
        try {
            // An interrupt ends the measurement with an empty list.
            Thread.sleep(interval);
        } catch (InterruptedException e) {
            return items;
        }
        // At least 1, so the division below is never by zero.
        long total = Math.max(1L, totalTime() - totalBefore);
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // The process's first package, or its process name when it lists none.
            String pkg = process.pkgList != null && process.pkgList.length > 0 ? process.pkgList[0] : process.processName;
            try {
                ApplicationInfo info = packageManager.getApplicationInfo(pkg, 0);
                // Share of all CPU ticks, never below 0: e.g. 30 of a 600-tick total gives 5.00%.
                float rate = 100f * Math.max(0L, processTime(process.pid) - before.get(process)) / total;
                // Formatted in the default locale, so the decimal mark follows it.
                items.add(new AppUsageItem(this, info, String.format("%.2f%%", rate)));
            } catch (PackageManager.NameNotFoundException e) {
                // a process of no installed package is not listed
            }
        }
        return items;
    }

    /** utime + stime of a process, in clock ticks; 0 when it can't be read. */
    private static long processTime(int pid) {
        String[] fields = readLine("/proc/" + pid + "/stat");
        if (fields == null) {
            return 0L;
        }
        // the name in field 2 may hold spaces: count from the closing parenthesis
        int offset = 0;
        while (offset < fields.length && !fields[offset].endsWith(")")) {
            offset++;
        }
        try {
            // utime and stime are fields 14 and 15 of the stat line: 12 and 13 past the name's
            // closing token. A short or garbled line reads as 0.
            return Long.parseLong(fields[offset + 12]) + Long.parseLong(fields[offset + 13]);
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    /** The sum of the first line of /proc/stat: all CPU time, in clock ticks. */
    private static long totalTime() {
        String[] fields = readLine("/proc/stat");
        long total = 0L;
        if (fields != null) {
            // Index 0 is the "cpu" label; every number after it is summed.
            for (int i = 1; i < fields.length; i++) {
                try {
                    total += Long.parseLong(fields[i]);
                } catch (NumberFormatException e) {
                    // not a number: not a time
                }
            }
        }
        return total;
    }

    private static String[] readLine(String path) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line = reader.readLine();
            // Only the first line, split on runs of whitespace; an empty file gives null.
            return line == null ? null : line.trim().split("\\s+");
        } catch (IOException e) {
            // A process that has ended has no stat file; callers read null as 0.
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // nothing left to do
                }
            }
        }
    }
}
