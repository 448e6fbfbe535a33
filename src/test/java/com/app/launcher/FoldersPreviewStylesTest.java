package com.app.launcher;

import static com.app.launcher.FoldersTestSupport.app;
import static com.app.launcher.FoldersTestSupport.countPixels;
import static com.app.launcher.FoldersTestSupport.save;
import static com.app.launcher.FoldersTestSupport.show;
import static com.app.launcher.FoldersTestSupport.startLauncher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FoldersPreviewStylesTest {

    private static Bitmap draw(FolderIcon icon) {
        icon.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(140, View.MeasureSpec.EXACTLY));
        icon.layout(0, 0, 120, 140);
        Bitmap bitmap = Bitmap.createBitmap(120, 140, Bitmap.Config.ARGB_8888);
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void eachStyleOfTheSettingDrawsTheFolderApps() {
        Launcher launcher = startLauncher();
        for (int style = 0; style <= 4; style++) {
            PreferenceManager.getDefaultSharedPreferences(launcher).edit()
                    .putString("pref_key_folder_preview_style", String.valueOf(style)).commit();
            FolderIcon icon = show(launcher, save(launcher, "F" + style, app("Mail", Color.RED), app("Maps", Color.BLUE)));
            Bitmap bitmap = draw(icon);
            int red = countPixels(bitmap, Color.RED);
            int blue = countPixels(bitmap, Color.BLUE);
            assertTrue("style " + style, red + blue > 20);
            // the grid styles show both apps side by side; the others put one behind the other
            if (style == 2 || style == 3) {
                assertTrue("style " + style, red > 20 && blue > 20);
            }
            ((ViewGroup) icon.getParent()).removeView(icon);
        }
    }

    @Test
    public void aFolderWithAChosenCoverShowsItsFirstAppWithTheCoverTag() {
        Launcher launcher = startLauncher();
        FolderInfo info = save(launcher, "Covered", app("Mail", Color.RED), app("Maps", Color.BLUE));
        PreferenceManager.getDefaultSharedPreferences(launcher).edit()
                .putString("pref_folder_make_cover", ":" + info.id + ";").commit();
        Bitmap bitmap = draw(show(launcher, info));
        assertEquals(false, info.defaultPreview);
        assertTrue(countPixels(bitmap, Color.RED) + countPixels(bitmap, Color.BLUE) > 20);
        assertTrue(countPixels(bitmap, Color.rgb(245, 150, 40)) > 20);
    }

    @Test
    public void aFolderWithAChosenCoverAndNoAppsLeftStillGetsItsIcon() {
        Launcher launcher = startLauncher();
        FolderInfo info = save(launcher, "Emptied");
        PreferenceManager.getDefaultSharedPreferences(launcher).edit()
                .putString("pref_folder_make_cover", ":" + info.id + ";").commit();
        FolderIcon icon = show(launcher, info);
        assertEquals(false, info.defaultPreview);
        assertEquals(icon, launcher.getWorkspace().getViewForInfo(info));
    }
}
