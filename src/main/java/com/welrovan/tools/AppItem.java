/*
 * Wraps one resolved activity, deriving its ApplicationInfo and APK file from the ResolveInfo, and
 * supplies a label, icon, enabled state, boolean options and a selection flag for the list host.
 * The label is filled lazily, so loadLabel must run before getLabel or toString return anything
 * but null. loadLabel and getIcon share the iconLoaded flag, which records whether the APK file
 * was seen on disk at the last check. Each falls back to the package name or the system default
 * icon when the file is gone.
 */
package com.welrovan.tools;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

final class AppItem {
    /**
     * Used only by isEnabled; icons load through host.packageManager and labels through the
     * Context passed to loadLabel.
     */
    private PackageManager packageManager;
    private final AppListHost host;
    private final ApplicationInfo appInfo;
    private final File apkFile;
    private String label;
    private ResolveInfo resolveInfo;
    private Drawable icon;
    private boolean iconLoaded;
    /**
     * Raw map of string keys to boxed Booleans from putOption; getOptions hands out this same live
     * map.
     */
    private Map options;
    private boolean selected;

    public AppItem(AppListHost host, ResolveInfo resolveInfo, PackageManager packageManager) {
        this.packageManager = packageManager;

        this.host = host;
        this.resolveInfo = resolveInfo;
        appInfo = resolveInfo.activityInfo.applicationInfo;
        // Checked with exists() before each label or icon load, so an app whose APK file is gone
        // gets fallbacks instead.
        apkFile = new File(appInfo.sourceDir);
        options = new HashMap();
    }

    public final void putOption(String k, boolean v) {
        options.put(k, v);
    }

    public final Map getOptions() {
        return options;
    }

    public final ResolveInfo getResolveInfo() {
        return resolveInfo;
    }

    public final String getLabel() {
        return label;
    }

    public final String getPackageName() {
        return appInfo.packageName;
    }

    public final String getActivityName() {
        return resolveInfo.activityInfo.name;
    }

    /**
     * With no cached icon and the APK present, the icon is loaded and cached but iconLoaded stays
     * false, so the next call reloads it and sets the flag; only after that is the cached icon
     * returned directly. With the APK missing and no usable cache, the system default icon is
     * returned each time and not stored.
     */
    public final Drawable getIcon() {
        if (icon == null) {
            if (apkFile.exists()) {
                icon = appInfo.loadIcon(host.packageManager);
                return icon;
            } else {
                iconLoaded = false;
            }
        } else if (iconLoaded) {
            return icon;
        } else if (apkFile.exists()) {
            iconLoaded = true;
            icon = appInfo.loadIcon(host.packageManager);
            return icon;
        }
        return host.getContext().getResources().getDrawable(android.R.drawable.sym_def_app_icon);
    }

    @Override
    public final String toString() {
        return label;
    }

    public final boolean isEnabled() {
        ComponentName componentName = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        int state = 0;
        boolean enabled = true;
        try {
            // DEFAULT falls back to the manifest's enabled flag; any other state, or an exception,
            // leaves the result true.
            state = packageManager.getComponentEnabledSetting(componentName);
            if (state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                enabled = true;
            } else if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                enabled = false;
            } else if (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                enabled = resolveInfo.activityInfo.enabled;
            }
        } catch (Exception e) {
            System.out.print(e);
        }
        return enabled;
    }

    final void loadLabel(Context context) {
        String newLabel = "";
        // Recomputed while the label is unset or the APK was missing at the last check, so a
        // missing APK gives the package name now and a retry on the next call.
        if (label == null || !iconLoaded) {
            if (!apkFile.exists()) {
                iconLoaded = false;
                newLabel = appInfo.packageName;
            } else {
                iconLoaded = true;
                PackageManager pm = context.getPackageManager();
                CharSequence loadedLabel = appInfo.loadLabel(pm);
                if (loadedLabel != null) {
                    newLabel = loadedLabel.toString();
                } else {
                    newLabel = appInfo.packageName;
                }
            }
            label = newLabel;
        }
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }
}
