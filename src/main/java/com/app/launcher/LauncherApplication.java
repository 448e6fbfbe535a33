/*
 * Starts crash reporting and app-wide launcher state, writes first-install preferences, and owns
 * one background loader thread that other code reaches through post. onCreate runs these steps in
 * order: it initialises ACRA before super.onCreate, hands the context to LauncherAppState, handles
 * the first-run or later-launch case, and queues LauncherInitTask on the loader thread. It then
 * optionally starts the debug logger, starts an update check and initialises usage tracking.
 * getAppContext returns null until onCreate has run.
 */
package com.app.launcher;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;

import com.i.launcher.debug.DebugLogger;
import com.i.launcher.setting.prefs.LauncherPreferences;
import com.i.launcher.update.CheckUpdateService;
import com.i.launcher.usage.AppUsageManager;
import com.i.launcher.util.SystemUtils;

import java.io.IOException;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * Reports are collected in dialog mode, with the listed string and icon resources used for the
 * prompt and toasts.
 */
@ReportsCrashes(formKey = "", mailTo = "crash-reports@launcher.example", mode = ReportingInteractionMode.DIALOG, resToastText = R.string.crash_toast_text, resDialogText = R.string.crash_dialog_text, resDialogIcon = android.R.drawable.ic_dialog_info, resDialogTitle = R.string.crash_dialog_title, resDialogCommentPrompt = R.string.crash_dialog_comment_prompt, resDialogOkToast = R.string.crash_dialog_ok_toast)
public class LauncherApplication extends Application {

    /**
     * Static initializers run in source order, so the thread is started before the handler below
     * asks for its looper. A HandlerThread that is not running yields no looper.
     */
    private static final HandlerThread loaderThread = new HandlerThread("launcher-loader");

    static {
        loaderThread.start();
    }

    private static final Handler loaderHandler = new Handler(loaderThread.getLooper());

    static Context sContext;

    @Override
    public void onCreate() {
    	ACRA.init(this);
        super.onCreate();

        LauncherAppState.setApplicationContext(this);
        // The context is handed over before getInstance is first called here.
        LauncherAppState.getInstance();
        sContext = this;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key reads as true, so a fresh install counts as first boot.
        boolean firstBoot = preferences.getBoolean("key_new_install", true);

        if (firstBoot) {
            // Each value is committed synchronously in its own edit.
            preferences.edit().putBoolean("key_new_install", false).commit();
            preferences.edit().putInt("key_primary_version", SystemUtils.getVersionCode(sContext)).commit();
            int configNewRow = getResources().getInteger(R.integer.config_desktop_grid_new_row);
            LauncherPreferences.setDesktopGridRow(this, configNewRow);
        }

        if (!firstBoot) {
            SystemUtils.onSubsequentLaunch(this);
        }

        // Tasks run one at a time on the single loader thread, in the order they were posted.
        post(new LauncherInitTask(this));
        
        // An IOException from the logger is only printed, so startup continues without logging.
        if (preferences.getBoolean("pref_help_to_debug", false)) {
            if (!DebugLogger.isRunning()) {
                try {
                    DebugLogger.start(this);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        CheckUpdateService.startCheck(this, true, false, null);
        AppUsageManager.init(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LauncherAppState.getInstance().onTerminate();
    }

    public static Context getAppContext() {
        return sContext;
    }

    /**
     * The handler is static, so runnables can be posted even before onCreate, and they run off the
     * main thread.
     */
    public static void post(Runnable runnable) {
        loaderHandler.post(runnable);
    }
}
