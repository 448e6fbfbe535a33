package com.welrovan.tools;

import android.graphics.drawable.Drawable;

/**
 * A switcher row that is on or off.
 */
final class ToggleItem {
    final SwitcherActivity activity;
    final Drawable icon;
    final String label;
    /**
     * Mirrors the setting as last read. Refreshes set it; taps change the setting and then
     * refresh.
     */
    boolean checked;

    ToggleItem(SwitcherActivity activity, Drawable icon, String label, boolean checked) {
        this.activity = activity;
        this.icon = icon;
        this.label = label;
        this.checked = checked;
    }
}
