package com.app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.i.launcher.setting.prefs.LauncherPreferences;
import com.i.launcher.theme.IconThemeLoader;

import java.util.HashMap;

/**
 * The icon cache: app icons and labels by component, built once and kept until flushed.
 */
public class AppIconCache {
    private final Context context;
    private final PackageManager packageManager;
    private final AppFilter newAppsFilter;
    private final HashMap<ComponentName, Bitmap> icons = new HashMap<ComponentName, Bitmap>();
    private final IconThemeLoader themeLoader = new IconThemeLoader(true);
    private String theme;
    /** The loaded icon theme's resources; null draws the apps' own icons. */
    private Resources themeRes;

    public AppIconCache(Context context, AppFilter newAppsFilter) {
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
        // Never returns null; any failure to load gives the default activity icon.
        return d != null ? d : getDefaultIcon();
    }

    /**
     * The theme preference is read on every lookup, so a change clears the cache on the next call.
     * labelCache is not used here.
     */
    public synchronized Bitmap getIcon(ComponentName component, ResolveInfo info, HashMap labelCache) {
        setTheme(LauncherPreferences.getThemePackageName(context));
        // Keyed by component only; an entry stays until the theme changes, or remove or flush is
        // called.
        Bitmap icon = icons.get(component);
        if (icon == null) {
            Drawable own = getIcon(info);
            // A themed icon is tried only when theme resources loaded; a null result falls back to
            // the app's own icon at icon size.
            icon = themeRes != null ? themedIcon(component, own) : null;
            if (icon == null) {
                icon = ActivityLauncher.createIconBitmap(own, context);
            }
            icons.put(component, icon);
        }
        return icon;
    }

    /** Icons come from this icon theme from now on; "native", the colour theme or a missing pack give the apps' own. */
    public synchronized void setTheme(String pkg) {
        // TextUtils.equals treats two nulls as equal, so an unchanged theme keeps the cache.
        if (TextUtils.equals(pkg, theme)) {
            return;
        }
        theme = pkg;
        // Cleared before loading, so a failed load leaves themeRes null and the apps' own icons.
        themeRes = null;
        icons.clear();
        if (pkg == null || "native".equals(pkg) || "com.i.launcher.colortheme".equals(pkg)) {
            return;
        }
        try {
            themeLoader.load(context, pkg);
            themeRes = context.createPackageContext(themeLoader.getPackageName(), Context.CONTEXT_IGNORE_SECURITY).getResources();
        } catch (Exception e) {
            // not installed any more
        }
    }

    /** The theme's icon for the app: its mapped drawable, else its own icon composed on the theme's back, mask and upon. */
    private Bitmap themedIcon(ComponentName component, Drawable own) {
        // A calendar icon takes precedence over the plain mapping; both are looked up by the
        // component's string form.
        String name = themeLoader.getCalendarIcon(component.toString());
        if (name == null) {
            name = themeLoader.getMappedDrawable(component.toString());
        }
        // getIdentifier gives 0 when the name is not found; a null name gives 0 as well.
        int id = name == null ? 0 : themeRes.getIdentifier(name, "drawable", themeLoader.getPackageName());
        if (id != 0) {
            return ActivityLauncher.createIconBitmap(getDrawable(themeRes, id), context);
        }
        Drawable back = themeLoader.getRandomIconBack(component.getPackageName());
        // Without a back image nothing is composed, and the caller uses the app's own icon.
        if (back == null) {
            return null;
        }
        return IconThemeLoader.composeIcon(bitmap(back), bitmap(own), bitmap(themeLoader.getIconUpon()),
                bitmap(themeLoader.getIconMask()), themeLoader.getScale());
    }

    private Bitmap bitmap(Drawable d) {
        return d == null ? null : ActivityLauncher.createIconBitmap(d, context);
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
        // labelCache maps ComponentName to CharSequence; a cached label spares the call to
        // loadLabel.
        CharSequence label = labelCache != null ? (CharSequence) labelCache.get(key) : null;
        if (label == null) {
            label = info.loadLabel(packageManager);
            if (labelCache != null) {
                labelCache.put(key, label);
            }
        }
        app.title = label;
        // icon and iconBitmap are set to the same bitmap object.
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
