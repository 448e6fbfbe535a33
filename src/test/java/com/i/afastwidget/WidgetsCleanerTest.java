package com.i.afastwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import com.app.launcher.DragLayer;
import com.app.launcher.Launcher;
import com.app.launcher.R;
import com.i.cleanupwidget.MemoryInfo;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WidgetsCleanerTest {

    /**
     * Megabytes become bytes through a shift by 20; 1024 MB gives 1073741824 bytes.
     */
    private static ActivityManager.MemoryInfo free(long megabytes) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = megabytes << 20;
        return info;
    }

    @Test
    public void cleanKillsBackgroundAppsAndReportsTheFreedMemory() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivityManager am = shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE));
        // A process of cached importance counts as a background app, the kind the clean kills.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                "com.example.other", 123, new String[]{"com.example.other"});
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        am.setProcesses(Arrays.asList(background));
        am.setMemoryInfo(free(1024));
        CleanerWidget widget = new CleanerWidget(activity);
        activity.setContentView(widget);
        shadowOf(Looper.getMainLooper()).idle();

        // What the kill frees shows in the next reading.
        am.setMemoryInfo(free(1024 + 300));
        widget.findViewById(R.id.btn_fastclean).performClick();
        // Ten seconds of idle covers the clean's posted work and its toast.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        // The shadow keeps the last package passed to killBackgroundProcesses.
        assertEquals("com.example.other", am.getBackgroundPackage());
        // The toast reports the difference between the readings: 1324 - 1024 = 300 MB.
        assertEquals(activity.getString(R.string.cleaner_widget_toast_have_release, 300), ShadowToast.getTextOfLatestToast());
        // The progress is the used share of total memory after the clean, in percent. With 4096 MB
        // total, 4096 - 1324 = 2772 used, which rounds to 68.
        long used = MemoryInfo.getTotalMemory() - (1324L << 20);
        assertEquals(Math.round(100f * used / MemoryInfo.getTotalMemory()), widget.progressBar.getProgress());
    }

    @Test
    public void cleanerTwoReportsTheMemoryFreedOnTheLauncher() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // This widget is built on a Launcher and placed in its drag layer.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        ShadowActivityManager am = shadowOf((ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE));
        // No processes are set here; the freed amount comes only from the two readings.
        am.setMemoryInfo(free(1024));
        CleanerWidget2 widget = new CleanerWidget2(launcher);
        launcher.getDragLayer().addView(widget, new DragLayer.LayoutParams(400, 400));
        shadowOf(Looper.getMainLooper()).idle();

        am.setMemoryInfo(free(1024 + 300));
        widget.findViewById(R.id.clear_view).performClick();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(launcher.getString(R.string.cleaner_widget_toast_have_release, 300), ShadowToast.getTextOfLatestToast());
    }
}
