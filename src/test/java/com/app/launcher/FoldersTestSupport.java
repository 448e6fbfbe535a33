package com.app.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;

/** Starts the launcher and builds folders the way the launcher binds them. */
final class FoldersTestSupport {
    private FoldersTestSupport() {
    }

    static Launcher startLauncher() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        settle();
        return launcher;
    }

    /** Runs the database thread's queue and the main thread's animations. */
    static void settle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(LauncherModel.loaderThread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    static ShortcutInfo app(String name, int color) {
        ShortcutInfo info = new ShortcutInfo(new ComponentName("com.example." + name, "com.example." + name + ".Main"), null);
        info.title = name;
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        icon.eraseColor(color);
        info.setIcon(icon);
        return info;
    }

    /** A desktop folder of the given apps, saved at cell (0, 0) of the first page. */
    static FolderInfo save(Launcher launcher, String title, ShortcutInfo... apps) {
        FolderInfo info = new FolderInfo();
        info.title = title;
        LauncherModel.addItemToDatabase(launcher, info, -100L, 0L, 0, 0);
        for (ShortcutInfo app : apps) {
            LauncherModel.addItemToDatabase(launcher, app, info.id, 0L, app.cellX, app.cellY);
            info.contents.add(app);
        }
        settle();
        return info;
    }

    /** Binds the folder the way the launcher does when it loads the desktop. */
    static FolderIcon show(Launcher launcher, FolderInfo info) {
        CellLayout layout = launcher.getWorkspace().insertNewScreen(0L);
        FolderIcon icon = FolderIcon.createIcon(launcher, layout, info);
        launcher.getWorkspace().addInScreen(icon, -100L, 0L, 0, 0, 1);
        settle();
        return icon;
    }

    static FolderIcon folder(Launcher launcher, String title, ShortcutInfo... apps) {
        return show(launcher, save(launcher, title, apps));
    }

    static int countPixels(Bitmap bitmap, int color) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) {
                    n++;
                }
            }
        }
        return n;
    }
}
