package com.app.launcher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

/**
 * Icon bitmaps of the launcher's size, icon drawables for the views, and starting activities
 * without crashing when they are gone.
 */
public final class ActivityLauncher {
    /** Icon drawable styles: 1 desktop, 3 dock, 4 folder. */
    static final int STYLE_DOCK = 3;

    private ActivityLauncher() {
    }

    /**
     * Pixel size of every square bitmap made here, taken from the platform's app icon dimension.
     */
    static int getIconSize(Context context) {
        return context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
    }

    /** Draws the drawable into a square bitmap of the launcher icon size. */
    static Bitmap createIconBitmap(Drawable icon, Context context) {
        int size = getIconSize(context);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // A null drawable gives a blank, transparent bitmap of the icon size instead of failing.
        if (icon != null) {
            Canvas canvas = new Canvas(bitmap);
            // The caller's bounds are saved and put back after drawing, so the drawable leaves in
            // the state it came in.
            Rect old = new Rect(icon.getBounds());
            icon.setBounds(0, 0, size, size);
            icon.draw(canvas);
            icon.setBounds(old);
            // Detaches the bitmap so the canvas no longer refers to it once drawing is done.
            canvas.setBitmap(null);
        }
        return bitmap;
    }

    static Bitmap createIconBitmap(Bitmap icon, Context context) {
        int size = getIconSize(context);
        // A bitmap that already has the icon size is returned itself, not a copy.
        if (icon.getWidth() == size && icon.getHeight() == size) {
            return icon;
        }
        return Bitmap.createScaledBitmap(icon, size, size, true);
    }

    /** Keeps the drawable's own size, for themes that draw icons as the system does. */
    static Bitmap createNativeIconBitmap(Drawable icon, Context context) {
        int w = icon.getIntrinsicWidth();
        int h = icon.getIntrinsicHeight();
        // Drawables without an intrinsic size report zero or less, so they are drawn at the icon
        // size instead.
        if (w <= 0 || h <= 0) {
            return createIconBitmap(icon, context);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // These bounds are left on the drawable after drawing.
        icon.setBounds(0, 0, w, h);
        icon.draw(canvas);
        return bitmap;
    }

    /** The icon as a drawable sized for where it is shown (dock or desktop/folder). */
    static Drawable createIcon(Context context, Bitmap bitmap, int style) {
        DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid();
        // Falls back to the platform icon size when the grid gives zero or less for this style.
        int size = style == STYLE_DOCK ? grid.dockSizePx : grid.iconSizePx;
        if (size <= 0) {
            size = getIconSize(context);
        }
        Drawable d = new BitmapDrawable(context.getResources(), bitmap);
        d.setBounds(0, 0, size, size);
        return d;
    }

    static Drawable createIconDrawable(Context context, Bitmap bitmap, int style) {
        return createIcon(context, bitmap, style);
    }

    /**
     * Returns false and shows a short toast when no activity matches or starting it is refused;
     * other exceptions still propagate.
     */
    public static boolean startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
