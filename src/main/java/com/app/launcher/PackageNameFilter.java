/*
 * Component filter that matches any component from the package given at construction and ignores
 * both item arguments.
 */
package com.app.launcher;

import android.content.ComponentName;

final class PackageNameFilter implements ComponentFilter {
	final LauncherModel model;
    private final String packageName;

    PackageNameFilter(LauncherModel model, String packageName) {
        this.model = model;
        this.packageName = packageName;
    }

    @Override
    public final boolean matches(ItemInfo shortcutInfo, ItemInfo appInfo, ComponentName componentName) {
        // componentName must not be null, since its package name is read directly.
        return componentName.getPackageName().equals(this.packageName);
    }
}
