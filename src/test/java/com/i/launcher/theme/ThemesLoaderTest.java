package com.i.launcher.theme;

import static com.i.launcher.theme.ThemesTestSupport.centre;
import static com.i.launcher.theme.ThemesTestSupport.installApp;
import static com.i.launcher.theme.ThemesTestSupport.installPack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.app.launcher.AppIconCache;
import com.app.launcher.LauncherAppState;
import com.i.launcher.setting.prefs.LauncherPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The icon cache draws app icons from the saved icon theme's filter. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ThemesTestSupport.PackContexts.class)
public class ThemesLoaderTest {
    /**
     * One filter item that maps the notes app to the drawable named by %s. The component matches
     * installApp's pkg + ".Main".
     */
    static final String NOTES = "<item component=\"ComponentInfo{com.test.notes/com.test.notes.Main}\" drawable=\"%s\"/>";

    @Test
    public void mappedAndComposedIconsAPackWithoutTagsAndSwitchingDropsTheOldParts() {
        ThemesTestSupport.PACKS.clear();
        Context app = RuntimeEnvironment.getApplication();
        ComponentName notes = installApp("com.test.notes", "Notes");
        ComponentName game = installApp("com.test.game", "Game");
        // Backed: from xml/appfilter, notes maps to blue, and unmapped apps are drawn at 0.5 on a
        // red back.
        installPack("com.test.backed", "Backed", "<resources>" + String.format(NOTES, "blue")
                + "<iconback img1=\"red\"/><scale factor=\"0.5\"/></resources>", false,
                new String[]{"blue", "red"}, new int[]{Color.BLUE, Color.RED});
        // Plain: from raw/appfilter, with only the notes mapping.
        installPack("com.test.plain", "Plain", "<resources>" + String.format(NOTES, "green") + "</resources>", true,
                new String[]{"green"}, new int[]{Color.GREEN});
        AppIconCache cache = LauncherAppState.getInstance().getIconCache();

        // The next icons from the cache follow the saved name with no other call.
        LauncherPreferences.setThemePackageName(app, "com.test.backed");
        assertEquals(Color.BLUE, centre(icon(cache, notes)));
        // Unmapped: the app's own icon, half size, on the theme's back.
        assertEquals(Color.RED, icon(cache, game).getPixel(1, 1));

        // A filter in raw/appfilter.xml with no back, upon, mask or scale loads, and the last theme's back is gone.
        LauncherPreferences.setThemePackageName(app, "com.test.plain");
        assertEquals(Color.GREEN, centre(icon(cache, notes)));
        // Not red: the back of the previous theme must not carry over.
        assertNotEquals(Color.RED, icon(cache, game).getPixel(1, 1));

        // A pack that is gone gives the apps' own icons.
        LauncherPreferences.setThemePackageName(app, "com.test.removed");
        // "com.test.removed" is not in PACKS, so its package context throws NameNotFoundException.
        assertNotEquals(Color.GREEN, centre(icon(cache, notes)));
    }

    /** A masked icon is scaled once: at half size it fills the middle half of the back. */
    @Test
    public void aMaskedIconIsScaledOnce() {
        // All bitmaps are 20x20. At 0.5 the icon is 10x10, centred over pixels 5 to 14. (6,6)
        // falls inside and (4,4) falls outside. Scaled twice, it would be 5x5 over 7.5 to 12.5,
        // and (6,6) would show red.
        Bitmap back = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        back.eraseColor(Color.RED);
        Bitmap own = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        own.eraseColor(Color.BLUE);
        // The mask keeps the transparent pixels of a new bitmap.
        Bitmap mask = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        Bitmap composed = IconThemeLoader.composeIcon(back, own, null, mask, 0.5f);
        assertEquals(Color.BLUE, composed.getPixel(6, 6));
        assertEquals(Color.RED, composed.getPixel(4, 4));
    }

    static Bitmap icon(AppIconCache cache, ComponentName cn) {
        Context app = RuntimeEnvironment.getApplication();
        // Resolves the component to its ResolveInfo as installed by installApp.
        return cache.getIcon(cn, app.getPackageManager().resolveActivity(new Intent().setComponent(cn), 0), null);
    }
}
