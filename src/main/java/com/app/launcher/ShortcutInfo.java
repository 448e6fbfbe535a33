package com.app.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

/**
 * An app or shortcut icon on the desktop, in the dock or in a folder.
 */
public class ShortcutInfo extends ItemInfo {
    public Intent intent;
    /** 0: icon from a resource (iconResource), 1: icon stored as a bitmap. */
    public int iconType;
    public Intent.ShortcutIconResource iconResource;
    public boolean customIcon;
    public boolean usingDefaultIcon;
    public int[] spanSize;
    public int pageIndex;
    public long firstInstallTime;
    private Bitmap icon;

    public ShortcutInfo() {
        itemType = 1;
    }

    public ShortcutInfo(ComponentName componentName, AppIconCache iconCache) {
        this();
        if (componentName != null) {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(componentName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            itemType = 0;
            PackageManager pm = LauncherAppState.getLauncherContext().getPackageManager();
            ResolveInfo ri = iconCache == null ? null : pm.resolveActivity(intent, 0);
            if (ri != null) {
                title = ri.loadLabel(pm);
                icon = iconCache.getIcon(componentName, ri, null);
            }
        }
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    public ComponentName getComponentName() {
        return intent == null ? null : intent.getComponent();
    }

    public String getPackageName() {
        if (intent == null) {
            return null;
        }
        if (intent.getComponent() != null) {
            return intent.getComponent().getPackageName();
        }
        return intent.getPackage();
    }

    public void setIcon(Bitmap b) {
        icon = b;
    }

    public Bitmap getIcon(AppIconCache iconCache) {
        if (icon == null && iconCache != null) {
            icon = ActivityLauncher.createIconBitmap(iconCache.getDefaultIcon(), LauncherAppState.getLauncherContext());
            usingDefaultIcon = true;
        }
        return icon;
    }

    public Bitmap getIconBitmap(AppIconCache iconCache) {
        return getIcon(iconCache);
    }

    public void loadFromPackageInfo(PackageInfo pi) {
        if (pi != null) {
            firstInstallTime = pi.firstInstallTime;
        }
    }

    @Override
    void writeToValues(ContentValues values) {
        super.writeToValues(values);
        values.put("intent", intent != null ? intent.toUri(0) : null);
        if (customIcon && icon != null) {
            values.put("iconType", 1);
            values.put("icon", flattenBitmap(icon));
        } else {
            values.put("iconType", 0);
            if (!usingDefaultIcon && icon != null) {
                values.put("icon", flattenBitmap(icon));
            }
            if (iconResource != null) {
                values.put("iconPackage", iconResource.packageName);
                values.put("iconResource", iconResource.resourceName);
            }
        }
    }
}
