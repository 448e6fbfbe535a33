package com.i.launcher.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.Process;

import com.i.launcher.setting.prefs.LauncherPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/** A theme app asks the launcher to apply its theme. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ThemesTestSupport.PackContexts.class, ThemesTestSupport.Wallpapers.class})
public class ThemesApplyTest {

    @Test
    public void confirmSavesTheThemeAndSetsItsWallpaperAndCancelLeavesIt() {
        // PACKS is static and outlives each test, so packs from earlier tests are dropped before
        // this one installs its own.
        ThemesTestSupport.PACKS.clear();
        // Cleared so that the null check after cancelling shows this test set no wallpaper.
        ThemesTestSupport.Wallpapers.set = null;
        Context app = RuntimeEnvironment.getApplication();
        ThemesTestSupport.installPack("com.test.iconpack", "Blue icons", "<resources/>", false,
                new String[]{"wall"}, new int[]{Color.BLUE});
        Intent request = new Intent(app, IconThemeApplyActivity.class)
                .putExtra("com.i.launcher.theme.EXTRA_PKG", "com.test.iconpack")
                .putExtra("com.i.launcher.theme.EXTRA_NAME", "Blue icons");

        // setup() shows the confirmation dialog, and its message names the pack's label.
        Activity asked = Robolectric.buildActivity(IconThemeApplyActivity.class, request).setup().get();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Blue icons"));
        // Cancel must finish the activity and change nothing: "com.i.launcher.androidL" stays
        // saved, no wallpaper is set and the process lives.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(asked.isFinishing());
        assertEquals("com.i.launcher.androidL", LauncherPreferences.getThemePackageName(app));
        assertNull(ThemesTestSupport.Wallpapers.set);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // A new activity for the same request, because the first one is finishing.
        asked = Robolectric.buildActivity(IconThemeApplyActivity.class, request).setup().get();
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Activity.RESULT_OK, shadowOf(asked).getResultCode());
        assertEquals("com.test.iconpack", LauncherPreferences.getThemePackageName(app));
        // The pack's "wall" drawable is all blue, so any pixel of the set wallpaper shows it.
        assertEquals(Color.BLUE, ThemesTestSupport.Wallpapers.set.getPixel(0, 0));
        // The launcher restarts to load its icons with the theme.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    static void click(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        // Runs what the button handler posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
