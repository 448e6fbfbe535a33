package com.app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

/**
 * An installed launchable activity, as listed in all apps.
 */
public class AppInfo extends ItemInfo {
    public ComponentName componentName;
    public Intent intent;
    public Bitmap icon;
    public Bitmap iconBitmap;
    public long firstInstallTime;

    public AppInfo() {
    }

    public AppInfo(PackageManager pm, ResolveInfo info, AppIconCache iconCache, HashMap labelCache) {
        String packageName = info.activityInfo.applicationInfo.packageName;
        componentName = new ComponentName(packageName, info.activityInfo.name);
        setActivity(componentName);
        try {
            // If the package is gone, firstInstallTime stays 0.
            firstInstallTime = pm.getPackageInfo(packageName, 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Without a cache only the title is set; icon and iconBitmap stay null.
        if (iconCache != null) {
            iconCache.updateTitleAndIcon(this, info, labelCache);
        } else {
            title = info.loadLabel(pm);
        }
    }

    public AppInfo(PackageManager pm, ResolveInfo info, int iconDensity, Context context) {
        componentName = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
        setActivity(componentName);
        title = info.loadLabel(pm);
        Drawable d = null;
        try {
            // Asks for the icon at iconDensity; any failure falls back to loadIcon at the default
            // density.
            d = pm.getResourcesForApplication(info.activityInfo.applicationInfo)
                    .getDrawableForDensity(info.getIconResource(), iconDensity, null);
        } catch (Exception e) {
        }
        if (d == null) {
            d = info.loadIcon(pm);
        }
        icon = iconBitmap = ActivityLauncher.createIconBitmap(d, context);
    }

    final void setActivity(ComponentName className) {
        intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(className);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The same itemType 0 is given to shortcuts made from this app.
        itemType = 0;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    public ShortcutInfo makeShortcut() {
        ShortcutInfo shortcut = new ShortcutInfo();
        shortcut.title = title;
        // The intent is copied, so changes to the shortcut's intent leave this app's untouched.
        shortcut.intent = new Intent(intent);
        shortcut.itemType = 0;
        shortcut.firstInstallTime = firstInstallTime;
        shortcut.setIcon(iconBitmap);
        return shortcut;
    }
}
