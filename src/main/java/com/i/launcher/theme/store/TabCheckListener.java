/*
 * Keeps the tab host and title bar in step with the checked radio button. The theme or wallpaper
 * button selects the tab tagged THEME or WALLPAPER and sets the matching title. Any other id
 * changes nothing.
 */
package com.i.launcher.theme.store;

import android.widget.RadioGroup;

import com.app.launcher.R;

final class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final KKStoreTabHostActivity activity;

    TabCheckListener(final KKStoreTabHostActivity activity) {
        this.activity = activity;
    }

    public final void onCheckedChanged(final RadioGroup group, final int checkedId) {
        switch (checkedId) {
            case R.id.theme_tab:
                activity.titleBar.setTitle(R.string.play_theme_tab_title);
                activity.tabHost.setCurrentTabByTag("THEME");
                return;
            case R.id.wallpaper_tab:
                activity.titleBar.setTitle(R.string.play_wallpaper_tab_title);
                activity.tabHost.setCurrentTabByTag("WALLPAPER");
                return;
        }
    }
}
