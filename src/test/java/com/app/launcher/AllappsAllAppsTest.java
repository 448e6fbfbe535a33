package com.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.i.launcher.setting.prefs.LauncherPreferences;
import com.i.launcher.usage.AppUsageManager;
import com.i.launcher.util.SystemUtils;
import com.welrovan.vote.VoteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** All apps in both styles, search, open, long-press menu, hidden apps. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeStartTest.Wallpaper.class)
public class AllappsAllAppsTest {

    /**
     * Four sample apps; with the launcher itself, they fill the C, G, L and W sections.
     */
    static final ComponentName CALC = new ComponentName("com.example.calc", "com.example.calc.Main");
    static final ComponentName CAMERA = new ComponentName("com.example.camera", "com.example.camera.Main");
    static final ComponentName MAPS = new ComponentName("com.example.maps", "com.example.maps.Main");
    static final ComponentName WECHAT = new ComponentName("com.tencent.mm", "com.tencent.mm.Main");
    Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ModelTestSupport.installApp(context, CALC.getPackageName(), "Calculator", false);
        ModelTestSupport.installApp(context, CAMERA.getPackageName(), "Camera", false);
        ModelTestSupport.installApp(context, MAPS.getPackageName(), "Google Maps", false);
        // A Chinese title; search must find it by its pinyin.
        ModelTestSupport.installApp(context, WECHAT.getPackageName(), "微信", false);
        // These caches are static and would carry over between tests. Clearing them forces a fresh
        // load.
        AppsSearchView.appList = null;
        AppsSearchView.needsReload = false;
        // Drops any launcher left over from an earlier test.
        Launcher.workspace = null;
    }

    AppsSearchView openAllApps() throws Exception {
        final AllAppActivity activity = Robolectric.buildActivity(AllAppActivity.class).setup().get();
        // Apps load in the background, so wait until the loading view is gone and the list has
        // rows.
        ModelTestSupport.waitFor(() -> activity.loadingView == null && activity.searchView.listView.getAdapter() != null
                        && activity.searchView.listView.getAdapter().getCount() > 0);
        return activity.searchView;
    }

    /**
     * Flattens rows to text: each title plus a comma, each row closed by '|'; e.g. the C row of
     * the grid gives "C,Calculator,Camera,|".
     */
    static String titles(ArrayList rows) {
        StringBuilder out = new StringBuilder();
        for (Object row : rows) {
            // A grid row is a list of apps; a list-style row is a single entry.
            for (Object app : row instanceof ArrayList ? (ArrayList) row : java.util.Collections.singletonList(row)) {
                out.append(((AppInfo) app).title).append(',');
            }
            out.append('|');
        }
        return out.toString();
    }

    void search(final AppsSearchView view, String query, final String expected) throws Exception {
        view.searchEdit.setText(query);
        // Filtering is asynchronous, so wait until the shown rows match.
        ModelTestSupport.waitFor(() -> expected.equals(titles(view.useAltLayout ? view.allItems : view.groupedItems)));
        // Laid out at 480 by 800 so rows can be fetched and clicked afterwards.
        view.listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.listView.layout(0, 0, 480, 800);
    }

    static void layOut(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, height);
    }

    View appCell(AppsSearchView view, int row, int id) {
        // Builds a fresh view for that adapter position and returns one cell of it by id.
        return view.listView.getAdapter().getView(row, null, view.listView).findViewById(id);
    }

    @Test
    public void listsInstalledAppsInGridAndListStyle() throws Exception {
        final AppsSearchView view = openAllApps();
        // A-Z grid: a section letter, then up to three apps per row.
        assertEquals("C,Calculator,Camera,|G,Google Maps,|L,Launcher,|W,微信,|", titles(view.groupedItems));
        assertEquals("Calculator", ((TextView) appCell(view, 0, R.id.app_1)).getText().toString());

        view.findViewById(R.id.allapps_style_switch).performClick();
        view.styleMenu.findViewById(R.id.reset_style).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first dialog entry switches to the list style, as the assert below checks.
        dialog.getListView().performItemClick(null, 0, 0);
        // List style has one row per app: five, counting the launcher.
        ModelTestSupport.waitFor(() -> view.listView.getAdapter() instanceof AppsSearchListAdapter && view.listView.getAdapter().getCount() == 5);
        assertTrue(LauncherPreferences.isAllAppsStyle(context));
        assertEquals("Calculator,|Camera,|Google Maps,|Launcher,|微信,|", titles(view.allItems));
        assertEquals("Google Maps", ((TextView) appCell(view, 2, R.id.appName)).getText().toString());
    }

    @Test
    public void appWithBlankTitleIsSortedUnderHash() throws Exception {
        // A title of only a space has no letter, so it is grouped under # ahead of the letters.
        ModelTestSupport.installApp(context, "com.example.blank", " ", false);
        assertEquals("#, ,|C,Calculator,Camera,|G,Google Maps,|L,Launcher,|W,微信,|", titles(openAllApps().groupedItems));
    }

    @Test
    public void rulerScrollsTheListStyleBackToTheFirstApp() throws Exception {
        LauncherPreferences.setAllAppsStyle(context, true);
        AppsSearchView view = openAllApps();
        // A list 100 px high shows only the first rows.
        view.listView.setSelection(4);
        layOut(view.listView, 100);
        assertTrue(view.listView.getFirstVisiblePosition() > 0);
        // The ruler needs a size before a touch can map to a letter.
        layOut(view.ruler, 270);
        // "C" is the ruler's third letter; Calculator is the list's first app.
        view.ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 25, 0));
        layOut(view.listView, 100);
        assertEquals(0, view.listView.getFirstVisiblePosition());
    }

    @Test
    public void searchNarrowsByTitlePinyinAndWordStart() throws Exception {
        AppsSearchView view = openAllApps();
        search(view, "ca", "Calculator,Camera,|");
        search(view, "wei", "微信,|");
        search(view, "maps", "Google Maps,|");
        // No match leaves the list empty.
        search(view, "zzz", "");
        assertEquals(0, view.listView.getAdapter().getCount());

        LauncherPreferences.setAllAppsStyle(context, true);
        // Clearing the cache makes the list-style view load again.
        AppsSearchView.appList = null;
        view = openAllApps();
        // A partial pinyin also matches.
        search(view, "weix", "微信,|");
        search(view, "zzz", "");
    }

    /** The launcher's own all-apps entry: the open-all-apps broadcast. */
    AppsSearchView openInLauncher(final Launcher launcher) throws Exception {
        context.sendBroadcast(new Intent("com.i.launcher.ACTION_OPEN_ALL_APP").putExtra("com.i.launcher.EXTRA_OPEN_ALL_APP", 1));
        ModelTestSupport.waitFor(() -> launcher.findViewById(R.id.apps_search_view) != null
                && launcher.findViewById(R.id.apps_search_view).isShown()
                && ((AppsSearchView) launcher.findViewById(R.id.apps_search_view)).listView.getAdapter().getCount() > 0);
        return (AppsSearchView) launcher.findViewById(R.id.apps_search_view);
    }

    @Test
    public void tapStartsTheAppRecordsTheLaunchAndClosesTheSearch() throws Exception {
        Launcher launcher = HomeStartTest.start(CALC).get();
        AppsSearchView view = openInLauncher(launcher);
        // The first cell of row 0 is Calculator.
        appCell(view, 0, R.id.app_1).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CALC, started.getComponent());
        // The launch is stored first among the recent apps, under the flattened component name.
        assertEquals(CALC.flattenToString(), AppUsageManager.getInstance(context).getRecentApps().get(0));
        assertFalse(view.isShown());
    }

    @Test
    public void tapOnAnEntryWithoutComponentOpensAndRecordsNothing() throws Exception {
        View cell = appCell(openAllApps(), 0, R.id.app_1);
        // An AppInfo with no component replaces the cell's tag.
        cell.setTag(new AppInfo());
        cell.performClick();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(AppUsageManager.getInstance(context).getRecentApps().isEmpty());
    }

    ViewGroup longPress(View cell) {
        cell.performLongClick();
        // The menu is the content of the newest popup window.
        return (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void longPressMenuOpensInfoUninstallsAndLocates() throws Exception {
        Launcher launcher = HomeStartTest.start(CAMERA).get();
        View camera = HomeStartTest.iconOf(launcher, CAMERA);
        AppsSearchView view = openInLauncher(launcher);
        // Camera is the second app of the C row.
        View cell = appCell(view, 0, R.id.app_2);
        ViewGroup menu = longPress(cell);
        // Three entries; by id, 101 opens details, 103 uninstalls and 109 locates.
        assertEquals(3, menu.getChildCount());
        menu.findViewById(103).performClick();
        Intent uninstall = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.camera", uninstall.getDataString());
        // A choice closes the menu, so it is opened again for the next one.
        longPress(cell).findViewById(101).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // Uninstalling the launcher itself opens the survey too (the last started comes first).
        new SearchActionListener(view, "com.i.launcher", new AppInfo()).onActionSelected(103, cell, null);
        assertEquals(VoteActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("package:com.i.launcher", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // Locate closes the search and turns to the desktop page that holds the app.
        Workspace workspace = launcher.getWorkspace();
        // Move to a page other than the camera's, so Locate has to turn the page.
        workspace.setCurrentPage(workspace.indexOfChild((View) camera.getParent().getParent()) == 0 ? 1 : 0);
        longPress(cell).findViewById(109).performClick();
        // Waits for the page scroll to finish.
        HomePagesTest.settle(workspace);
        assertFalse(view.isShown());
        assertEquals(workspace.indexOfChild((View) camera.getParent().getParent()), workspace.getCurrentPage());
    }

    @Test
    public void builtInSystemAppsOfferNoUninstall() throws Exception {
        ModelTestSupport.installApp(context, "com.example.clock", "Clock", true);
        AppsSearchView view = openAllApps();
        // Row 0 is the letter C with Calculator, Camera and Clock; Clock comes with the system.
        assertEquals(null, longPress(appCell(view, 0, R.id.app_3)).findViewById(103));
        assertTrue(longPress(appCell(view, 0, R.id.app_2)).findViewById(103) != null);

        ApplicationInfo app = new ApplicationInfo();
        // A fresh ApplicationInfo has no flags, so it is not a system app.
        assertFalse(SystemUtils.isSystemApp(app));
        app.flags = ApplicationInfo.FLAG_SYSTEM;
        assertTrue(SystemUtils.isSystemApp(app));
    }

    @Test
    public void hiddenAppsLeaveAllAppsAndComeBack() throws Exception {
        HideAppsShowActivity hide = Robolectric.buildActivity(HideAppsShowActivity.class).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) hide.findViewById(android.R.id.content)).getChildAt(0);
        // The first child of the content view opens the app picker.
        root.getChildAt(0).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(hide).getNextStartedActivityForResult();
        assertEquals(1001, pick.requestCode);
        ChoseAppsActivity picker = Robolectric.buildActivity(ChoseAppsActivity.class, pick.intent).setup().get();
        // Picks the row at position 1, which the asserts below show is Camera.
        picker.appsView.performItemClick(null, 1, 1);
        picker.findViewById(R.id.button_ok).performClick();
        // The picker's result is handed back directly to the hide screen.
        shadowOf(hide).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // Hidden components are stored flattened, each followed by ';'.
        assertEquals(CAMERA.flattenToString() + ";", android.preference.PreferenceManager.getDefaultSharedPreferences(context).getString("pref_hidden_apps", null));
        assertTrue(Launcher.isComponentHidden(context, CAMERA));
        Intent change = lastBroadcast();
        assertEquals(CAMERA, change.<ComponentName>getParcelableArrayListExtra("extra_hide_workspace_remove_items").get(0));
        assertEquals("C,Calculator,|G,Google Maps,|L,Launcher,|W,微信,|", titles(openAllApps().groupedItems));

        // Shown again: nothing picked.
        shadowOf(hide).receiveResult(pick.intent, -1, new Intent().putParcelableArrayListExtra("apps", new ArrayList<ComponentName>()));
        assertFalse(Launcher.isComponentHidden(context, CAMERA));
        assertEquals(CAMERA, lastBroadcast().<ComponentName>getParcelableArrayListExtra("extra_hide_workspace_recover_items").get(0));
        assertEquals("C,Calculator,Camera,|G,Google Maps,|L,Launcher,|W,微信,|", titles(openAllApps().groupedItems));
    }

    Intent lastBroadcast() {
        java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The hide-change broadcast must be the last one sent.
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.i.launcher.ACTION_HIDE_APPS_CHANGE", last.getAction());
        return last;
    }
}
