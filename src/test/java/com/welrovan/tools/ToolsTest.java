package com.welrovan.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.launcher.R;
import com.i.accessibility.NotificationAccessibilityService;
import com.i.switchwidget.SettingSwitchActivity;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the command NotificationService reads. The tests below show these operations: 8 posts
     * notification 110, 2 turns Wi-Fi on, 1 opens SettingSwitchActivity as widget 1, and 9 makes
     * the service stop itself.
     */
    private static Intent op(int operation) {
        return new Intent("com.i.launcher.ACTION_NOTIFICATION").putExtra("extra_tools_notify_operation", operation);
    }

    @Test
    public void toolbarNotificationIsPostedAndItsButtonsAct() {
        // Each later command gets a higher start id (2, 3, 4), as the system would give for
        // successive starts.
        ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class, op(8)).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(110));

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched off first, so the assertion below shows a change made by operation 2
        // and not a default state.
        wifi.setWifiEnabled(false);
        controller.withIntent(op(2)).startCommand(0, 2);
        assertTrue(wifi.isWifiEnabled());

        controller.withIntent(op(1)).startCommand(0, 3);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingSwitchActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("WidgetId", 0));

        controller.withIntent(op(9)).startCommand(0, 4);
        // Robolectric only records stopSelf and does not destroy the service itself, so the test
        // calls destroy next.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        // The toolbar notification must be gone once the service is destroyed.
        assertNull(shadowOf(notifications).getNotification(110));
    }

    @Test
    public void switcherShowsTheDeviceStateAndChangesIt() {
        ContentResolver resolver = app.getContentResolver();
        // Both settings are written before the activity is built, because the items take their
        // state at setup, as the next asserts show.
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0);
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 600000);
        SwitcherActivity activity = Robolectric.buildActivity(SwitcherActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.switcher_list);
        assertFalse(((ToggleItem) activity.items.get(6)).checked);
        // A 600000 ms (10 minute) timeout shows as level 5 on the timeout item at position 4.
        assertEquals(5, ((SelectItem) activity.items.get(4)).timeoutLevel);

        list.performItemClick(null, 6, 6);
        // Runs whatever the click posted to the main looper before the settings are read back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0));
        assertTrue(((ToggleItem) activity.items.get(6)).checked);

        // the step after 10 minutes is "never": -1 in the screen-off timeout
        list.performItemClick(null, 4, 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 0));
        // The level wraps from 5 back to 0 once "never" is chosen.
        assertEquals(0, ((SelectItem) activity.items.get(4)).timeoutLevel);
    }

    /** A device where this app may not write secure settings. */
    @Implements(Settings.Secure.class)
    public static class ShadowSecureWithoutWriteRights extends ShadowSettings.ShadowSecure {
        /**
         * Every secure-settings write throws, as on a device without WRITE_SECURE_SETTINGS.
         */
        @Implementation
        protected static boolean putInt(ContentResolver resolver, String name, int value) {
            throw new SecurityException("Permission denial: writing secure settings requires WRITE_SECURE_SETTINGS");
        }
    }

    /** "never" reaches the screen-off timeout even where the secure setting beside it can't be written. */
    @Test
    @Config(shadows = ShadowSecureWithoutWriteRights.class)
    public void switcherSetsNeverWithoutTheRightToWriteSecureSettings() {
        ContentResolver resolver = app.getContentResolver();
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 600000);
        SwitcherActivity activity = Robolectric.buildActivity(SwitcherActivity.class).setup().get();
        ((ListView) activity.findViewById(R.id.switcher_list)).performItemClick(null, 4, 4);
        shadowOf(Looper.getMainLooper()).idle();
        // The system timeout must still become -1, so the failing secure write must not stop or
        // undo the system write.
        assertEquals(-1, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 0));
    }

    @Test
    public void quickSwitchScreenShowsEveryTileAndToggles() {
        // Sync and airplane mode start off, so the tile click below shows a change.
        ContentResolver.setMasterSyncAutomatically(false);
        Settings.System.putInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
        SettingSwitchActivity activity = Robolectric.buildActivity(SettingSwitchActivity.class,
                new Intent().putExtra("WidgetId", 1)).setup().get();
        ViewGroup grid = (ViewGroup) activity.findViewById(R.id.switch_grid);
        // Every tile is a direct child of the grid; nine are expected.
        assertEquals(9, grid.getChildCount());
        grid.getChildAt(1).performClick();
        assertTrue(ContentResolver.getMasterSyncAutomatically());
    }

    @Test
    public void batterySaverAnimatesToTheLevelAndLeadsToTheOtherTools() {
        // Sticky, so the activity receives the 40-of-100 level as soon as it registers for
        // ACTION_BATTERY_CHANGED.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100));
        BatterySaverActivity activity = Robolectric.buildActivity(BatterySaverActivity.class).setup().get();
        // Five seconds lets the progress animation run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        // Level 40 of 100 gives 100 - 40 = 60.
        assertEquals(60, activity.progressView.getProgress());

        activity.findViewById(R.id.battery_cpu_monitor).performClick();
        assertEquals(CPUMonitorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.battery_hibernate).performClick();
        assertEquals(HibernateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void batterySaverAtFullBatteryDoesNotDivideByZero() {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 100).putExtra(BatteryManager.EXTRA_SCALE, 100));
        BatterySaverActivity activity = Robolectric.buildActivity(BatterySaverActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        // Level 100 of 100 gives 0 and must not throw.
        assertEquals(0, activity.progressView.getProgress());
    }

    private void installUserApp(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.processName = pkg;
        // processName equals the package, so the process set by setRunning matches this app.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void setRunning(String pkg, int pid) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(pkg, pid, new String[] {pkg});
        // setProcesses replaces the whole list, so only the last package given counts as running.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(process));
    }

    /**
     * Polls every 50 ms for up to 200 times (10 s) until the list filled off the main thread has
     * an item. It then waits 100 ms more for the rest and runs what was posted to the main looper.
     * If the list stays empty, it returns anyway and the asserts fail.
     */
    private static void waitFor(java.util.List<?> list) throws InterruptedException {
        for (int i = 0; i < 200 && list.isEmpty(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cpuMonitorListsRunningAppsAndOpensTheirDetails() throws Exception {
        installUserApp("com.example.busy", "Busy");
        // The pid of this test's own process, which really exists on the machine running the test.
        setRunning("com.example.busy", (int) ProcessHandle.current().pid());
        CPUMonitorActivity activity = Robolectric.buildActivity(CPUMonitorActivity.class).setup().get();
        waitFor(activity.appItems);

        assertEquals(1, activity.appListView.getAdapter().getCount());
        assertEquals(View.GONE, activity.countdownView.getVisibility());
        ShadowChoreographer.setPaused(true); // frames follow the clock, so the guide's fade waits its 2 s
        activity.appListView.performItemClick(null, 0, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("com.example.busy", details.getData().getSchemeSpecificPart());
        // 100 ms after the click is well inside the guide's 2 s fade, so the guide must still be
        // in its window.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        ShadowWindowManagerImpl windows = Shadow.extract(activity.guiderView.windowManager);
        assertTrue(windows.getViews().contains(activity.guiderView));
    }

    @Test
    public void cpuRowsAreRedFromTwoPercent() {
        installUserApp("com.example.busy", "Busy");
        // Only created, so the list holds just the two rows added below.
        CPUMonitorActivity activity = Robolectric.buildActivity(CPUMonitorActivity.class).create().get();
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = "com.example.busy";
        activity.appItems.clear();
        // 2.00% is the lowest value shown red; 1.99% just below it must not be.
        activity.appItems.add(new AppUsageItem(activity, info, "2.00%"));
        activity.appItems.add(new AppUsageItem(activity, info, "1.99%"));
        AppListAdapter adapter = new AppListAdapter(activity, activity);
        int red = activity.getResources().getColor(android.R.color.holo_red_light);
        assertEquals(red, ((ColorDrawable) adapter.getView(0, null, null).getBackground()).getColor());
        assertTrue(red != ((ColorDrawable) adapter.getView(1, null, null).getBackground()).getColor());
    }

    /** An app whose label is styled text gets its row in the CPU and hibernate lists. */
    @Test
    public void rowsTakeAStyledAppLabel() {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = "com.example.styled";
        info.nonLocalizedLabel = new SpannableString("Styled");
        CPUMonitorActivity cpu = Robolectric.buildActivity(CPUMonitorActivity.class).create().get();
        // assertEquals against a String passes only if the label is a String, not the
        // SpannableString itself.
        assertEquals("Styled", new AppUsageItem(cpu, info, "1.00%").label);
        HibernateActivity hibernate = Robolectric.buildActivity(HibernateActivity.class).create().get();
        assertEquals("Styled", new HibernateItem(hibernate, info, 0).label);
    }

    @Test
    public void hibernateListsRunningAndStoppedAppsAndStopsTheChecked() throws Exception {
        installUserApp("com.example.running", "Running");
        installUserApp("com.example.idle", "Idle");
        setRunning("com.example.running", 4242);
        HibernateActivity activity = Robolectric.buildActivity(HibernateActivity.class).setup().get();
        waitFor(activity.items);

        // Two apps give four items: the running app at 1 with state 0, the stopped one at 3 with
        // state 1.
        assertEquals(4, activity.items.size());
        HibernateItem running = (HibernateItem) activity.items.get(1);
        assertEquals("com.example.running", running.packageName);
        assertEquals(0, running.state);
        assertEquals(1, ((HibernateItem) activity.items.get(3)).state);

        // These flags are static and outlive the test, so they are set back at the end.
        NotificationAccessibilityService.connected = true;
        running.checked = true;
        activity.findViewById(R.id.hibernate_button).performClick();
        assertTrue(HibernateActivity.isHibernating);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.running", details.getData().getSchemeSpecificPart());
        // Only the one checked app gets a details screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        NotificationAccessibilityService.connected = false;
        HibernateActivity.isHibernating = false;
    }

    /** Below API 16 the first tap shows the help; hibernation starts from its OK alone, once. */
    @Test
    public void hibernateOnAnOldPhoneStartsFromTheHelpsOkOnly() throws Exception {
        installUserApp("com.example.running", "Running");
        setRunning("com.example.running", 4242);
        HibernateActivity activity = Robolectric.buildActivity(HibernateActivity.class).setup().get();
        waitFor(activity.items);
        ((HibernateItem) activity.items.get(1)).checked = true;

        int sdk = Build.VERSION.SDK_INT;
        // Only the click runs as API 15; the finally restores the real level for the rest of this
        // test and the tests after it.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 15);
        try {
            activity.findViewById(R.id.hibernate_button).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Before OK, nothing is stopped and no details screen opens.
        assertNull(shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.example.running", shadowOf(activity).getNextStartedActivity().getData().getSchemeSpecificPart());
        // OK starts hibernation once, and for the checked app only.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        HibernateActivity.isHibernating = false;
    }
}
