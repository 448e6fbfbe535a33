package com.app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

/**
 * The icon cache: app icons and labels by component, built once and kept until flushed.
 */
public class AppListCallbacks {
    private final Context context;
    private final PackageManager packageManager;
    private final AppFilter newAppsFilter;
    private final HashMap<ComponentName, Bitmap> icons = new HashMap<ComponentName, Bitmap>();

    public AppListCallbacks(Context context, AppFilter newAppsFilter) {
        this.context = context;
        this.packageManager = context.getPackageManager();
        this.newAppsFilter = newAppsFilter;
    }

    public Drawable getDefaultIcon() {
        return packageManager.getDefaultActivityIcon();
    }

    public Drawable getIcon(ResolveInfo info) {
        Drawable d = null;
        try {
            d = info.loadIcon(packageManager);
        } catch (Exception e) {
        }
        return d != null ? d : getDefaultIcon();
    }

    public synchronized Bitmap getIcon(ComponentName component, ResolveInfo info, HashMap labelCache) {
        Bitmap icon = icons.get(component);
        if (icon == null) {
            icon = ActivityLauncher.createIconBitmap(getIcon(info), context);
            icons.put(component, icon);
        }
        return icon;
    }

    public Drawable getDrawable(Resources resources, int id) {
        Drawable d = null;
        try {
            d = resources.getDrawable(id, null);
        } catch (Resources.NotFoundException e) {
        }
        return d != null ? d : getDefaultIcon();
    }

    /** The label is drawn by the icon's view, so the drawable is kept as it is. */
    public Drawable applyLabel(Drawable icon, String label) {
        return icon;
    }

    public synchronized void updateTitleAndIcon(AppInfo app, ResolveInfo info, HashMap labelCache) {
        ComponentName key = LauncherModel.componentOf(info);
        CharSequence label = labelCache != null ? (CharSequence) labelCache.get(key) : null;
        if (label == null) {
            label = info.loadLabel(packageManager);
            if (labelCache != null) {
                labelCache.put(key, label);
            }
        }
        app.title = label;
        app.iconBitmap = app.icon = getIcon(app.componentName, info, labelCache);
    }

    public synchronized void remove(ComponentName component) {
        icons.remove(component);
    }

    public synchronized void flush() {
        icons.clear();
    }

    public AppFilter getNewAppsFilter() {
        return newAppsFilter;
    }
}
