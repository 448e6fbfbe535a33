/*
 * Pairs an icon view with a text label for one item.
 */
package com.app.launcher;

import android.widget.ImageView;
import android.widget.TextView;

final class IconHolder {
    ImageView icon;
    TextView label;
}
