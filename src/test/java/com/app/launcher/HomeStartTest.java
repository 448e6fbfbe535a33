package com.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The home activity starts, loads the default desktop and binds it, again after a restart. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeStartTest.Wallpaper.class)
public class HomeStartTest {
    /** A wallpaper for the launcher to show (Robolectric's own wallpaper shadow does not load on SDK 35). */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        /**
         * volatile because the launcher may set it on another thread while the test polls it.
         */
        static volatile Point desired;

        @Implementation
        protected void suggestDesiredDimensions(int width, int height) {
            // Keeps only the last request.
            desired = new Point(width, height);
        }

        @Implementation
        protected Drawable getDrawable() {
            // A blank 1000x800 image, so the launcher always gets a wallpaper of a fixed size.
            return new BitmapDrawable(Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888));
        }
    }

    /** Starts the launcher and waits until the loader has bound the app's icon. */
    static ActivityController<Launcher> start(final ComponentName shown) throws Exception {
        // setup() returns before loading ends, so this polls until the launcher is loaded and the
        // app's icon is bound.
        final ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        ModelTestSupport.waitFor(() -> controller.get().isLoaded() && iconOf(controller.get(), shown) != null);
        return controller;
    }

    /** The icon view of the app on the desktop pages or in the dock, or null. */
    static View iconOf(Launcher launcher, ComponentName cn) {
        Workspace workspace = launcher.getWorkspace();
        // p runs one past the last page. Index getPageCount() stands for the dock, so with two
        // pages p = 0 and 1 are pages and p = 2 is the dock.
        for (int p = 0; p <= workspace.getPageCount(); p++) {
            CellLayout page = p < workspace.getPageCount() ? (CellLayout) workspace.getPageAt(p) : launcher.getHotseat().getLayout();
            ViewGroup children = page.getShortcutsAndWidgets();
            for (int i = 0; i < children.getChildCount(); i++) {
                Object tag = children.getChildAt(i).getTag();
                // Only direct children with an intent match. Folders and widgets are skipped, and
                // so are apps inside folders.
                if (tag instanceof ShortcutInfo && ((ShortcutInfo) tag).intent != null
                        && cn.equals(((ShortcutInfo) tag).intent.getComponent())) {
                    return children.getChildAt(i);
                }
            }
        }
        return null;
    }

    @Test
    public void showsTheDefaultDesktopWithItsAppsAndDockOnEveryStart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName dialer = ModelTestSupport.installApp(context, "com.test.dialer", "Phone", false, Intent.ACTION_DIAL);
        ComponentName notes = ModelTestSupport.installApp(context, "com.test.notes", "Notes", false);
        ComponentName game = ModelTestSupport.installApp(context, "com.test.game", "Game", false);

        ActivityController<Launcher> controller = start(game);
        Launcher launcher = controller.get();
        assertTrue(launcher.getWorkspace().getPageCount() >= 2);
        View phone = iconOf(launcher, dialer);
        assertNotNull(phone);
        assertTrue(phone instanceof BubbleTextView);
        assertEquals("Phone", ((BubbleTextView) phone).getText().toString());
        // The dialer sits in the dock, the other apps on desktop pages.
        assertEquals(launcher.getHotseat().getLayout(), phone.getParent().getParent());
        assertNotNull(iconOf(launcher, notes));
        assertTrue(launcher.getWorkspace().indexOfChild((View) iconOf(launcher, notes).getParent().getParent()) >= 0);

        // The first activity is destroyed before a second one starts from the saved desktop. This
        // time it waits on notes.
        controller.pause().stop().destroy();
        ActivityController<Launcher> again = start(notes);
        assertNotNull(iconOf(again.get(), dialer));
        assertNotNull(iconOf(again.get(), game));
    }

    /** Hidden apps stay off the desktop on a reload and after a restart; their rows stay. */
    @Test
    public void hiddenAppsStayHiddenOnReloadAndRestart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName notes = ModelTestSupport.installApp(context, "com.test.notes", "Notes", false);
        ComponentName game = ModelTestSupport.installApp(context, "com.test.game", "Game", false);
        ComponentName mail = ModelTestSupport.installApp(context, "com.test.mail", "Mail", false);
        ActivityController<Launcher> controller = start(game);
        // Entries end in ';'. Notes is hidden by its full component, the game by its bare package
        // name.
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_hidden_apps", notes.flattenToString() + ";" + game.getPackageName() + ";").commit();
        // A snapshot taken before the reload, compared at the end to show that hiding changed no
        // row.
        java.util.HashMap rows = ModelTestSupport.favorites(context);

        controller.get().refresh();
        ViewsDragTest.idle();
        assertNull(iconOf(controller.get(), notes));
        assertNull(iconOf(controller.get(), game));
        assertNotNull(iconOf(controller.get(), mail));

        controller.pause().stop().destroy();
        Launcher again = start(mail).get();
        assertNull(iconOf(again, notes));
        assertNull(iconOf(again, game));
        assertEquals(rows, ModelTestSupport.favorites(context));
    }
}
