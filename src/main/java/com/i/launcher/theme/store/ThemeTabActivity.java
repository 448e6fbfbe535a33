package com.i.launcher.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.app.launcher.R;

/**
 * The store's theme tab: the installed themes, kept up to date with package changes.
 */
public class ThemeTabActivity extends Activity {
    /** Screens this short show smaller previews. */
    private static final int SMALL_SCREEN_HEIGHT = 480;
    static boolean isSmallScreen;
    private ThemeInstalledView installedView;
    private PackageChangeReceiver packageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is static so other classes can read it. It is set again on each create; for
        // example, a 480-pixel-high screen counts as small.
        isSmallScreen = getResources().getDisplayMetrics().heightPixels <= SMALL_SCREEN_HEIGHT;
        installedView = new ThemeInstalledView(this);
        setContentView(installedView);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this scheme the filter matches none
        // of them.
        filter.addDataScheme("package");
        packageReceiver = new PackageChangeReceiver(this);
        registerReceiver(packageReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // This pairs with the registerReceiver in onCreate.
        unregisterReceiver(packageReceiver);
        super.onDestroy();
    }

    void reloadThemes() {
        installedView.loadThemes();
    }

    /** Shows the store's theme tab (0) or wallpaper tab (1). */
    void showTab(int index) {
        ((KKStoreTabHostActivity) getParent()).tabGroup.check(index == 0 ? R.id.theme_tab : R.id.wallpaper_tab);
    }
}
