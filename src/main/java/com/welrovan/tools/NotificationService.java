/*
 * Runs a tools notification whose buttons send operation codes back to this same service, and
 * onStartCommand acts on each code: it toggles the torch, mobile data or Wi-Fi, opens the switch
 * settings or the app list, runs a cleanup task, or stops the service. Operation 8, which the
 * static updateNotification(Context) sends, builds the RemoteViews and the builder, registers the
 * connectivity receiver and reads the starting torch and data state. The instance
 * updateNotification() then only redraws icons from the flashOn, mobileDataEnabled and wifiEnabled
 * flags, and only once those views exist. onDestroy undoes operation 8 and releases any camera
 * held for the torch, while reflection reads mobile data state and collapses the status bar.
 */
package com.welrovan.tools;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import com.i.afastwidget.CleanToastView;
import com.app.launcher.AllAppActivity;
import com.app.launcher.Launcher;
import com.app.launcher.R;
import com.i.launcher.util.SystemUtils;
import com.i.switchwidget.SettingSwitchActivity;

import java.lang.reflect.Method;
import java.util.List;

public class NotificationService extends Service {
    /**
     * The same id is used to post and to cancel, so each notify call replaces the single tools
     * notification rather than adding another.
     */
    private static int NOTIFICATION_ID = 110;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private RemoteViews notificationViews;

    boolean wifiEnabled;
    boolean mobileDataEnabled;
    private boolean flashOn;
    /**
     * Held open only while the torch is lit; it is released and nulled whenever the torch goes off
     * or fails.
     */
    private Camera camera;

    /**
     * Registered for two actions in operation 8 and unregistered once in onDestroy, which removes
     * both registrations.
     */
    private BroadcastReceiver receiver = new ConnectivityReceiver(this);
    CleanToastView toastView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent reaches this method when the system restarts the service after killing it,
        // so there is no operation to read.
        if (intent == null) return super.onStartCommand(intent, flags, startId);

        if ("com.i.launcher.ACTION_NOTIFICATION".equals(intent.getAction())) {
            // A missing extra gives -1, which matches no case, so the intent is ignored.
            switch (intent.getIntExtra("extra_tools_notify_operation",
                    -1)) {
                case 4:
                    // Without a flash the toggle is skipped, but the notification is still
                    // refreshed below.
                    if (getPackageManager().hasSystemFeature(
                            PackageManager.FEATURE_CAMERA_FLASH)) {
                        try {
                            // Turning off releases the camera entirely rather than just clearing
                            // torch mode, so a later turn-on reopens it.
                            if (flashOn) {
                                camera.stopPreview();
                                camera.release();
                                camera = null;
                                flashOn = false;
                            } else {
                                // The torch only lights while a preview runs, so torch mode is set
                                // and then startPreview is called.
                                if (camera == null) camera = Camera.open();
                                Camera.Parameters mParameters = camera.getParameters();
                                mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                                camera.setParameters(mParameters);
                                camera.startPreview();
                                flashOn = true;
                            }
                            updateNotification();
                        } catch (Exception e) {
                            if (camera != null) {
                                camera.stopPreview();
                                camera.release();
                                camera = null;
                                flashOn = false;
                            }
                        }
                    }
                    updateNotification();
                    break;
                case 3:
                    // The cached flag is flipped first and the new value is passed on, so the icon
                    // shows the requested state rather than a value read back from the system.
                    mobileDataEnabled = !mobileDataEnabled;
                    SystemUtils.setMobileDataEnabled(getApplicationContext(),
                            mobileDataEnabled);
                    updateNotification();
                    break;
                case 2:
                    // Works like the mobile data toggle, flipping the cached flag and then asking
                    // WifiManager for that state.
                    wifiEnabled = !wifiEnabled;
                    WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                    wifiManager.setWifiEnabled(wifiEnabled);
                    updateNotification();
                    break;
                case 1:
                    // The shade is collapsed first so the activity opened next is not hidden
                    // behind it.
                    collapseStatusBar(this.getApplicationContext());

                    Intent intent_switch = new Intent(this.getApplicationContext(), SettingSwitchActivity.class);
                    intent_switch.putExtra("WidgetId", 1);
                    // NEW_TASK is needed because the activity is started from a service context,
                    // not an activity.
                    intent_switch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.getApplicationContext().startActivity(intent_switch);

                    break;
                case 5:
                {
                    openAllApps();
                    collapseStatusBar(this.getApplicationContext());
                }
                    break;
                case 9:
                    // Stopping runs onDestroy, which cancels the notification and releases the
                    // receiver and camera.
                    stopSelf();
                    break;
                case 8:
                    // NotificationManager
                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    // 创建Builder
                    notificationBuilder = new NotificationCompat.Builder(this.getApplicationContext());

                    notificationBuilder.setAutoCancel(true);
                    // Ongoing keeps the notification from being swiped away, so it stays until
                    // operation 9 or onDestroy removes it.
                    notificationBuilder.setOngoing(true);

                    notificationBuilder.setContentText("Hello");
                    notificationBuilder.setContentTitle("Notification");

                    notificationBuilder.setSmallIcon(R.drawable.clearing_status_bar);

                    notificationBuilder.setWhen(System.currentTimeMillis());

                    // Each button below uses its operation code as the PendingIntent request code.
                    // Intents that differ only in extras count as equal, so with one shared code
                    // FLAG_UPDATE_CURRENT would overwrite the extra and every button would send
                    // the last value written, 0.
                    notificationViews = new RemoteViews(getPackageName(), R.layout.notify_tools);

                    // all apps
                    notificationViews.setOnClickPendingIntent(
                            R.id.tools_notify_batt_parent,
                            PendingIntent.getService(
                                    getApplicationContext(),
                                    5,
                                    new Intent("com.i.launcher.ACTION_NOTIFICATION")
                                            .putExtra(
                                                    "extra_tools_notify_operation",
                                                    5),
                                    PendingIntent.FLAG_UPDATE_CURRENT));

                    // torch
                    notificationViews.setOnClickPendingIntent(
                            R.id.tools_notify_torch_parent,
                            PendingIntent.getService(
                                    getApplicationContext(),
                                    4,
                                    new Intent("com.i.launcher.ACTION_NOTIFICATION").putExtra(
                                            "extra_tools_notify_operation",
                                            4),
                                    PendingIntent.FLAG_UPDATE_CURRENT));

                    // mobile data
                    notificationViews.setOnClickPendingIntent(
                            R.id.tools_notify_mobiledata_parent,
                            PendingIntent.getService(
                                    getApplicationContext(),
                                    3,
                                    new Intent("com.i.launcher.ACTION_NOTIFICATION").putExtra(
                                            "extra_tools_notify_operation",
                                            3),
                                    PendingIntent.FLAG_UPDATE_CURRENT));

                    // wifi
                    notificationViews.setOnClickPendingIntent(
                            R.id.tools_notify_wifi_parent,
                            PendingIntent.getService(
                                    getApplicationContext(), 2,
                                    new Intent("com.i.launcher.ACTION_NOTIFICATION").putExtra(
                                            "extra_tools_notify_operation",
                                            2),
                                    PendingIntent.FLAG_UPDATE_CURRENT));

                    // more
                    notificationViews.setOnClickPendingIntent(
                            R.id.tools_notify_more,
                            PendingIntent.getService(getApplicationContext(),
                                    1, new Intent(
                                            "com.i.launcher.ACTION_NOTIFICATION").putExtra(
                                            "extra_tools_notify_operation",
                                            1),
                                    PendingIntent.FLAG_UPDATE_CURRENT));

                    // clean
                    notificationViews.setOnClickPendingIntent(
                            R.id.tools_notify_clean,
                            PendingIntent.getService(
                                    getApplicationContext(),
                                    0,
                                    new Intent("com.i.launcher.ACTION_NOTIFICATION").putExtra(
                                            "extra_tools_notify_operation",
                                            0),
                                    PendingIntent.FLAG_UPDATE_CURRENT));

                    // Setting the views here means that later icon changes made by
                    // updateNotification() show up when the builder is rebuilt.
                    notificationBuilder.setContent(notificationViews);

                    // One receiver serves both filters, so the single unregisterReceiver in
                    // onDestroy covers them.
                    registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                    registerReceiver(receiver, new IntentFilter("con.i.launcher.ACTION_MOBILE_STATE"));

                    // init flash status
                    if (getPackageManager().hasSystemFeature(
                            PackageManager.FEATURE_CAMERA_FLASH)
                            && null != camera) {
                        // The camera is non-null only if the torch was lit earlier in this service
                        // instance, so the flash mode is read from that held camera.
                        Camera.Parameters params = camera.getParameters();
                        // Null parameters count as torch off.
                        flashOn = params != null ? Camera.Parameters.FLASH_MODE_TORCH.equals(
                                params.getFlashMode()) : false;
                    } else flashOn = false;

                    // init mobile data status
                    mobileDataEnabled = isMobileDataEnabled();

                    // This first call posts the notification, because notificationViews has just
                    // become non-null.
                    updateNotification();
                    break;
                case 0:
                    {
                        collapseStatusBar(this.getApplicationContext());
                        new CleanupTask(this).execute(new Integer[0]);
                    }
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (null != notificationBuilder) {
            // notificationManager and the receiver are only set up together with
            // notificationBuilder in operation 8, so the builder check also guards these calls.
            notificationManager.cancel(NOTIFICATION_ID);
            unregisterReceiver(receiver);
        }
        // The torch can be lit before operation 8 ever ran, so the camera is released either way.
        if (null != camera) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onDestroy();
    }

    /**
     * Builds or refreshes the tools notification of the running service (operation 8), starting
     * the service if it is not running.
     */
    public static void updateNotification(Context context) {
        // setPackage keeps the intent inside this app, and operation 8 rebuilds the notification
        // from scratch each time it arrives.
        context.startService(new Intent("com.i.launcher.ACTION_NOTIFICATION").setPackage(context.getPackageName())
                .putExtra("extra_tools_notify_operation", 8));
    }

    public final void updateNotification() {
        // Before operation 8 has run this does nothing, so earlier toggles change only the flags,
        // and the next build shows them.
        if (null != notificationViews) {
            // update torch icon
            if (flashOn) {
                notificationViews.setImageViewResource(
                        R.id.tools_notify_torch, R.drawable.switch_flash_light_state_on);
            } else {
                notificationViews.setImageViewResource(
                        R.id.tools_notify_torch, R.drawable.switch_flash_light_state_off);
            }

            // update mobile data icon
            if (mobileDataEnabled) {
                notificationViews.setImageViewResource(
                        R.id.tools_notify_mobiledata_img, R.drawable.switch_network_on);
            } else {
                notificationViews.setImageViewResource(
                        R.id.tools_notify_mobiledata_img, R.drawable.switch_network_off);
            }

            // update wifi icon
            if (wifiEnabled) {
                notificationViews.setImageViewResource(
                        R.id.tools_notify_wifi_img, R.drawable.switch_wifi_on);
            } else {
                notificationViews.setImageViewResource(
                        R.id.tools_notify_wifi_img, R.drawable.switch_wifi_off);
            }

            // The same builder and views are reused, and notifying under the same id replaces the
            // posted notification.
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        }
    }

    /**
     * Reports mobile data as on only when an operator name is present and the hidden
     * getMobileDataEnabled call on ConnectivityManager returns true. For example, an empty
     * operator name gives false without any reflection.
     */
    public final boolean isMobileDataEnabled() {
        boolean mobileDataEnabledTmp = false;
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = telephonyManager.getNetworkOperatorName();
        boolean hasSimCard = false;

        // A non-empty network operator name is taken as the sign that a SIM is present.
        if (simOperator != null && simOperator.length() != 0) {
            hasSimCard = true;
        }

        if (hasSimCard && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            Class<?> mCmClasz = connectivityManager.getClass();

            try {
                Method method = mCmClasz.getMethod("getMobileDataEnabled");
                Object result = method.invoke(connectivityManager);
                // The result is parsed from its string form, so "true" gives true and anything
                // else gives false.
                mobileDataEnabledTmp = result != null ? Boolean.valueOf(result.toString()) : false;
            } catch (Exception e) {
                // Any reflection failure, such as the method being absent, reports data as off.
                mobileDataEnabledTmp = false;
                e.printStackTrace();
            }
        }
        return mobileDataEnabledTmp;
    }

    /**
     * Calls the hidden StatusBarManager through the "statusbar" system service by reflection;
     * failures are printed and swallowed, so the caller carries on with the shade possibly still
     * open.
     */
    private static void collapseStatusBar(Context context) {
        try {
            Object statusBarService = context.getSystemService("statusbar");
            Class<?> statusbarManager = Class.forName(
                    "android.app.StatusBarManager");
            // collapsePanels is tried first; if it is missing, the exception moves on to the
            // collapse() fallback below.
            Method collapse = statusbarManager.getMethod("collapsePanels");

            collapse.setAccessible(true);
            collapse.invoke(statusBarService);
        } catch (Exception ex) {
            // older releases only have collapse()
            try {
                Object statusBarService = context.getSystemService("statusbar");
                Class<?> statusbarManager = Class.forName(
                        "android.app.StatusBarManager");
                Method collapse = statusbarManager.getMethod("collapse");
                collapse.invoke(statusBarService);
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
    }

    /**
     * Scans up to ten running tasks for one whose top or base activity is Launcher with running
     * activities, or stops at the first pass if Launcher.instance is set. If either is found, it
     * broadcasts the open-all-apps request and brings Launcher forward; otherwise it starts
     * AllAppActivity. With an empty task list the loop never runs, so AllAppActivity starts even
     * when Launcher.instance is set.
     */
    private void openAllApps() {
        Boolean isOpen = false;
        ActivityManager am = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        Intent topIntent = new Intent(this.getApplicationContext(),
                Launcher.class);

        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am
                .getRunningTasks(10);
        Intent intent = new Intent(this.getApplicationContext(),
                AllAppActivity.class);

        for (int i = 0; i < runningTaskInfos.size(); i++) {
            ActivityManager.RunningTaskInfo rt = runningTaskInfos.get(i);
            // Both sides are ComponentName values, so this matches on package and class of
            // Launcher.
            if (rt.topActivity.equals(topIntent.getComponent())
                    || rt.baseActivity.equals(topIntent.getComponent())) {
                if (0 != rt.numRunning) {
                    isOpen = true;
                    break;
                }
            }

            if (null != Launcher.instance) {
                isOpen = true;
                break;
            }
        }

        if (isOpen) {
            topIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The broadcast carries the request to open the app list, and Launcher itself is then
            // brought to the front.
            sendBroadcast(new Intent("com.i.launcher.ACTION_OPEN_ALL_APP").putExtra(
                    "com.i.launcher.EXTRA_OPEN_ALL_APP",
                    1));
            startActivity(topIntent);
            return;
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Looks only at the single top task. If its base package is not "com.i.launcher" but belongs
     * to an activity that handles the HOME intent, and Launcher.instance is set, Launcher is
     * started in a new task. A top task from an ordinary app, or a null context, leaves things
     * unchanged.
     */
    public static void bringLauncherToFront(Context context) {
        if (null != context) {
            boolean isOpen = false;

            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);

            // 获取正在运行的任务栈
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);

            Intent intent = new Intent(context,
                    Launcher.class);

            Intent homeIntent = new Intent();
            homeIntent.setAction(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            // Lists every activity that handles the HOME category, so the package of the top task
            // can be checked against the installed home screens.
            List<ResolveInfo> activities = context.getPackageManager()
                    .queryIntentActivities(homeIntent, 0);

            if (list.size() > 0) {// 判断是否取得了任务栈
                String packagename = list.get(0).baseActivity.getPackageName();
                // When the top task already belongs to "com.i.launcher", nothing needs to be
                // brought forward.
                if (!"com.i.launcher".equals(packagename)) {
                    try {
                        for (ResolveInfo ri : activities) {
                            if (null != Launcher.instance) {
                                String homePackage = ri.activityInfo.packageName;
                                if (homePackage.equals(packagename)) {
                                    isOpen = true;
                                    break;
                                }
                            }
                        }

                        if (isOpen) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Exceptions from the lookup or the start are swallowed by the empty
                            // catch, so a failure leaves the current task in front.
                            context.getApplicationContext().startActivity(intent);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }
}
