package com.app.launcher;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.DisplayMetrics;

import com.i.launcher.setting.prefs.LauncherPreferences;

/**
 * The app-wide singleton (also called AppState): holds the model, its icon cache, the launcher's
 * provider and the grid profile, and registers the model for the broadcasts it handles.
 */
public class LauncherAppState {
    private static Context sContext;
    private static LauncherAppState sInstance;
    private static LauncherProvider sProvider;

    private final AppIconCache iconCache;
    private final LauncherModel model;
    private DeviceProfile deviceProfile;

    private LauncherAppState() {
        AppFilter appFilter = new AppFilter(sContext);
        iconCache = new AppIconCache(sContext, appFilter);
        model = new LauncherModel(this, iconCache, appFilter);

        // The model has no no-argument constructor, so it is registered here rather than in the
        // manifest.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
        sContext.registerReceiver(model, filter);
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
        filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        sContext.registerReceiver(model, filter);
        filter = new IntentFilter();
        filter.addAction(SearchManager.INTENT_GLOBAL_SEARCH_ACTIVITY_CHANGED);
        filter.addAction(SearchManager.INTENT_ACTION_SEARCHABLES_CHANGED);
        sContext.registerReceiver(model, filter);
    }

    public static synchronized LauncherAppState getInstance() {
        if (sInstance == null) {
            sInstance = new LauncherAppState();
        }
        return sInstance;
    }

    /** A new application (a new process) gets a new app state. */
    public static synchronized void setApplicationContext(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app != sContext) {
            sContext = app;
            sInstance = null;
        }
    }

    static void initialize(Context context) {
        if (sContext == null) {
            setApplicationContext(context);
        }
        getInstance();
    }

    public static Context getLauncherContext() {
        return sContext;
    }

    public static LauncherProvider getProvider() {
        return sProvider;
    }

    static void setLauncherProvider(LauncherProvider provider) {
        sProvider = provider;
    }

    public LauncherModel getModel() {
        return model;
    }

    public AppIconCache getIconCache() {
        return iconCache;
    }

    public void onTerminate() {
        sContext.unregisterReceiver(model);
    }

    public boolean isScreenLarge() {
        return sContext.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Set by the launcher once it knows its size. */
    public void setDeviceProfile(DeviceProfile profile) {
        deviceProfile = profile;
    }

    /**
     * The grid profile; until the launcher has set one, a plain profile with the grid and dock
     * sizes of the settings.
     */
    public DeviceProfile getDynamicGrid() {
        if (deviceProfile == null) {
            int dock = LauncherPreferences.getDockIconCount(sContext);
            deviceProfile = new DeviceProfile("default", 0, 0,
                    LauncherPreferences.getDesktopGridRowSize(sContext),
                    LauncherPreferences.getDesktopGridColumnSize(sContext), 48, 1, dock % 2 == 0 ? dock + 1 : dock, 48);
            DisplayMetrics dm = sContext.getResources().getDisplayMetrics();
            deviceProfile.availableWidth = deviceProfile.screenLeft = dm.widthPixels;
            deviceProfile.availableHeight = deviceProfile.screenBottom = dm.heightPixels;
        }
        return deviceProfile;
    }
}
