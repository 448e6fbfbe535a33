/*
 * Redraws the icon of each shortcut in a container whose intent targets one component. The flag is
 * split into package and class. Each matching child's icon is scaled by the user's icon scale,
 * styled at the given size with scaled padding, and set as the top drawable of its text view.
 */
package com.app.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;

import com.i.launcher.setting.prefs.LauncherPreferences;
import com.i.launcher.util.ComponentUtils;

final class ShortcutIconRefreshRunnable implements Runnable {
    private final ViewGroup container;
    /**
     * ComponentUtils splits this component identifier into package and class; a null flag, or
     * fewer than two parts, makes run do nothing.
     */
    private final String flag;
    private final int iconSize;
    final Launcher launcher;

    ShortcutIconRefreshRunnable(Launcher launcher, String flag, ViewGroup container, int iconSize) {
        this.launcher = launcher;
        this.flag = flag;
        this.container = container;
        this.iconSize = iconSize;
    }

    @Override
    public final void run() {
        if (this.flag != null) {
            String[] parts = ComponentUtils.splitComponentFlag(this.flag);
            if (parts.length >= 2) {
                String packageName = parts[0];
                String className = parts[1];
                // Scans only direct children, so shortcuts nested deeper in the hierarchy are not
                // reached.
                int childCount = this.container.getChildCount();

                for (int index = 0; index < childCount; ++index) {
                    View child = this.container.getChildAt(index);
                    Object tag = child.getTag();
                    if (tag instanceof ShortcutInfo) {
                        ShortcutInfo info = (ShortcutInfo) tag;
                        Intent intent = info.intent;
                        if (intent != null) {
                            ComponentName component = intent.getComponent();
                            // Package and class must both match exactly; a shortcut whose intent
                            // has no explicit component is skipped.
                            if (component != null && component.getPackageName().equals(packageName) && component.getClassName().equals(className)) {
                                // The cast assumes any child tagged with a ShortcutInfo is a
                                // BubbleTextView.
                                BubbleTextView textView = (BubbleTextView) child;
                                float scale = LauncherPreferences.getIconScale(this.launcher);
                                Bitmap icon = info.getIcon(this.launcher.iconCache);
                                Matrix matrix = new Matrix();
                                matrix.postScale(scale, scale);
                                // For example, with scale 0.8 a 100x100 icon becomes 80x80 here,
                                // and padding 10 becomes 8 in the next step.
                                Bitmap scaled = Bitmap.createBitmap(icon, 0, 0, icon.getWidth(), icon.getHeight(), matrix, true);
                                scaled = IconStyleUtils.createIconBitmap(this.launcher, scaled, this.iconSize, LauncherPreferences.getIconPadding(this.launcher) * scale);
                                FolderPreviewDrawable drawable = new FolderPreviewDrawable(scaled);
                                // Sets only the top drawable and clears the left, right and bottom
                                // ones; intrinsic bounds size it to the drawable.
                                textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                            }
                        }
                    }
                }
            }
        }

    }
}
