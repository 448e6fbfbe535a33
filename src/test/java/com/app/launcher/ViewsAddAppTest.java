package com.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** Issue 5 job 5: the chosen app goes to the first free cell of the page; a full page takes none. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeStartTest.Wallpaper.class)
public class ViewsAddAppTest {
    static final ComponentName CALC = new ComponentName("com.example.calc", "com.example.calc.Main");

    @Test
    public void chosenAppGoesToFirstFreeCellAndFullPageAddsNothing() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        ViewsDragTest.idle();
        Workspace workspace = launcher.getWorkspace();
        launcher.addAppShortcut(CALC, -100L, 0, new int[]{0, 0});
        ViewsDragTest.idle();
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = CALC.getPackageName();
        app.activityInfo.name = CALC.getClassName();
        AppChooserClickListener chooser = new AppChooserClickListener(launcher, Collections.singletonList(app));

        chooser.onClick(null, 0);
        ViewsDragTest.idle();
        CellLayout page = workspace.getScreenWithId(0);
        View added = page.getChildAt(1, 0);
        assertNotNull(added);
        assertEquals(1, ((ItemInfo) added.getTag()).cellX);

        for (int y = 0; y < page.getCountY(); y++) {
            for (int x = 0; x < page.getCountX(); x++) {
                if (page.getChildAt(x, y) == null) {
                    launcher.addAppShortcut(CALC, -100L, 0, new int[]{x, y});
                }
            }
        }
        ViewsDragTest.idle();
        int count = page.getShortcutsAndWidgets().getChildCount();
        chooser.onClick(null, 0);
        ViewsDragTest.idle();
        assertEquals(count, page.getShortcutsAndWidgets().getChildCount());
    }
}
