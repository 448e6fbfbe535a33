/*
 * Predicate that decides whether an item, given its parent and component, is selected.
 */
package com.app.launcher;

import android.content.ComponentName;

public interface ComponentFilter {
	boolean matches(ItemInfo parent, ItemInfo item, ComponentName componentName);

}
