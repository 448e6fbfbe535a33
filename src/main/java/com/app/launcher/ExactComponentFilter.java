/*
 * Component filter that matches only the exact component given at construction and ignores the
 * parent and item arguments.
 */
package com.app.launcher;

import android.content.ComponentName;

final class ExactComponentFilter implements ComponentFilter {
	final LauncherModel model;
    private final ComponentName component;

    ExactComponentFilter(LauncherModel model, ComponentName componentName) {
        this.model = model;
        this.component = componentName;
    }

    @Override
    public final boolean matches(ItemInfo parent, ItemInfo item, ComponentName componentName) {
        // componentName must not be null, since equals is called on it.
        return componentName.equals(this.component);
    }
}
