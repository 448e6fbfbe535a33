package com.i.launcher.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.app.launcher.Launcher;
import com.app.launcher.R;
import com.i.launcher.setting.prefs.LauncherPreferences;
import com.i.launcher.theme.store.model.ThemeEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The store opens from the launcher's wallpaper button and applies an installed theme. */
@RunWith(RobolectricTestRunner.class)
public class StoreThemesTest {
    /**
     * The package name the fake theme is installed under; the apply test expects it in the
     * launcher preferences afterwards.
     */
    static final String PKG = "com.kk.launcher.theme.sea";

    /**
     * Registers a package with one activity labelled "Sea" that answers the theme action, so the
     * store lists it as an installed theme.
     */
    static void installTheme(Context context) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = PKG;
        shadowOf(context.getPackageManager()).installPackage(pi);
        ComponentName cn = new ComponentName(PKG, PKG + ".Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(cn).nonLocalizedLabel = "Sea";
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(cn, new IntentFilter("com.i.launcher.themes"));
    }

    /** The theme tab of a store opened by the launcher's wallpaper button. */
    static ThemeInstalledView openThemes(Launcher launcher) {
        launcher.findViewById(R.id.wallpaper_button).performClick();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(KKStoreTabHostActivity.class.getName(), intent.getComponent().getClassName());
        KKStoreTabHostActivity store = Robolectric.buildActivity(KKStoreTabHostActivity.class, intent).setup().get();
        assertEquals("THEME", store.tabHost.getCurrentTabTag());
        // Robolectric does not start a tab's activity inside the host; the theme tab is started on its own.
        ThemeTabActivity tab = Robolectric.buildActivity(ThemeTabActivity.class).setup().get();
        // The tab's content root holds the installed-theme list as its first child.
        return (ThemeInstalledView) ((android.view.ViewGroup) tab.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void installedThemeIsListedAndApplied() {
        Context context = RuntimeEnvironment.getApplication();
        installTheme(context);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        ThemeInstalledView list = openThemes(launcher);
        // The installed theme is the fourth and last entry, index 3; the removal test expects the
        // other three to remain.
        assertEquals(4, list.getAdapter().getCount());
        ThemeEntry sea = (ThemeEntry) list.getAdapter().getItem(3);
        assertEquals("Sea", sea.title);

        // Clicking the row opens a dialog whose list offers four actions; the first applies the
        // theme.
        list.performItemClick(null, 3, 3);
        ListView menu = (ListView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(4, menu.getAdapter().getCount());
        // The row view is built through the adapter so the click carries a real view, as a tap
        // would.
        View apply = menu.getAdapter().getView(0, null, menu);
        menu.performItemClick(apply, 0, 0);
        // Applying completes on the main looper, so it runs before the preference is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PKG, LauncherPreferences.getThemePackageName(context));
        assertTrue(sea.checked);
    }

    /** A theme with no preview of its own shows the one kept on the device once it is there. */
    @Test
    public void aKeptPreviewShowsWhenTheThemesRowIsBoundAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThemeEntry sea = new ThemeEntry();
        sea.packageName = PKG;
        sea.title = "Sea";
        sea.previewFile = new File(activity.getCacheDir(), "sea.png").getPath();
        ThemeListAdapter adapter = new ThemeListAdapter(activity, new ArrayList(Arrays.asList(sea)));
        ListView parent = new ListView(activity);
        // The first bind comes before the preview file exists; the same row bound again after the
        // file is written must pick it up.
        View row = adapter.getView(0, null, parent);
        FileOutputStream out = new FileOutputStream(sea.previewFile);
        out.write(StoreTestSupport.png(40, 30));
        out.close();
        row = adapter.getView(0, row, parent);
        assertTrue(row.findViewById(R.id.image_view).getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void removedThemeLeavesTheList() {
        Context context = RuntimeEnvironment.getApplication();
        installTheme(context);
        ThemeInstalledView list = openThemes(Robolectric.buildActivity(Launcher.class).setup().get());
        // Both the package and its intent filter go, so a fresh query no longer finds the theme;
        // the broadcast then makes the list reload.
        shadowOf(context.getPackageManager()).removePackage(PKG);
        shadowOf(context.getPackageManager()).clearIntentFilterForActivity(new ComponentName(PKG, PKG + ".Main"));
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + PKG)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getCount());
    }
}
