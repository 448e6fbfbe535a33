package com.welrovan.tools;

import android.graphics.drawable.Drawable;

/**
 * A switcher row that steps through levels: the brightness level indexes brightnessIcons, the
 * timeout level timeoutIcons.
 */
final class SelectItem {
    final SwitcherActivity activity;
    final Drawable icon;
    final String label;
    /**
     * Each row uses only one of these: row 3 the brightness level, row 4 the timeout level. Both
     * start at 0.
     */
    int brightnessLevel;
    int timeoutLevel;

    SelectItem(SwitcherActivity activity, Drawable icon, String label) {
        this.activity = activity;
        this.icon = icon;
        this.label = label;
    }
}
