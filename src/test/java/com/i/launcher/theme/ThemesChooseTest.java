package com.i.launcher.theme;

import static com.i.launcher.theme.ThemesTestSupport.appIcon;
import static com.i.launcher.theme.ThemesTestSupport.centre;
import static com.i.launcher.theme.ThemesTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.graphics.Color;
import android.os.Looper;
import android.preference.Preference;
import android.widget.ListView;

import com.app.launcher.Launcher;
import com.app.launcher.LauncherSetting;
import com.i.launcher.setting.prefs.LauncherPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The icon theme is chosen in the settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ThemesTestSupport.PackContexts.class, ThemesTestSupport.Wallpapers.class})
public class ThemesChooseTest {

    @Test
    public void anInstalledPackChosenInSettingsChangesTheLaunchersIcons() throws Exception {
        // PACKS is static, so packs left by other tests are dropped before the count of three is
        // checked.
        ThemesTestSupport.PACKS.clear();
        final ComponentName notes = ThemesTestSupport.installApp("com.test.notes", "Notes");
        ThemesTestSupport.installPack("com.test.iconpack", "Blue icons", "<resources>" + String.format(ThemesLoaderTest.NOTES, "blue")
                + "</resources>", false, new String[]{"blue"}, new int[]{Color.BLUE});
        final Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The launcher loads its apps off the main thread, so this polls until the notes icon
        // exists.
        waitFor(() -> launcher.isLoaded() && appIcon(notes) != null);
        // Before the choice, the notes icon must not already be blue, or the later check would
        // prove nothing.
        assertNotEquals(Color.BLUE, centre(appIcon(notes)));

        ListView list = openChooser();
        // The two built-in themes, and the pack once although it answers two of the queries.
        assertEquals(3, list.getAdapter().getCount());
        // The pack is looked up by package name rather than by a fixed index, so the adapter's
        // order doesn't matter.
        int at = position(list, "com.test.iconpack");
        list.performItemClick(null, at, at);
        // Icons reload after the choice without blocking the click, so this polls again.
        waitFor(() -> appIcon(notes) != null && centre(appIcon(notes)) == Color.BLUE);
        assertEquals("com.test.iconpack", LauncherPreferences.getThemePackageName(launcher));
    }

    @Test
    public void theBuiltInThemesAreOfferedAndSaved() {
        // Only the built-in entries are used, so this test doesn't depend on which packs are
        // installed.
        ListView list = openChooser();
        assertTrue(position(list, "com.i.launcher.androidL") >= 0);
        int at = position(list, "native");
        list.performItemClick(null, at, at);
        // Lets the click's posted work, including the save, run before the saved name is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("native", LauncherPreferences.getThemePackageName(RuntimeEnvironment.getApplication()));
        // The colour theme's screen is declared and opens.
        Robolectric.buildActivity(ColorThemeConfigActivity.class).setup();
    }

    // Calls the preference's listener directly rather than clicking a view. The chooser is then
    // the latest dialog shown.
    static ListView openChooser() {
        LauncherSetting settings = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        Preference entry = settings.findPreference("pref_icon_theme");
        entry.getOnPreferenceClickListener().onPreferenceClick(entry);
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    // Returns -1 when no item has the package, which the check for a built-in theme relies on.
    static int position(ListView list, String pkg) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (pkg.equals(((ThemeItem) list.getAdapter().getItem(i)).getPackageName())) {
                return i;
            }
        }
        return -1;
    }
}
