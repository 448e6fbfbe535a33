package com.i.launcher.theme.store;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toolbar;

import com.app.launcher.R;

/**
 * The store: a theme tab and a wallpaper tab, switched by the radio buttons under them.
 */
public class KKStoreTabHostActivity extends TabActivity {
    TabHost tabHost;
    Toolbar titleBar;
    RadioGroup tabGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_tab_host);
        titleBar = (Toolbar) findViewById(R.id.title_bar);
        tabHost = getTabHost();
        // Each tab's content is a whole activity. Tab 0 is themes and tab 1 is wallpapers.
        tabHost.addTab(tabHost.newTabSpec("THEME").setIndicator("THEME").setContent(new Intent(this, ThemeTabActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("WALLPAPER").setIndicator("WALLPAPER").setContent(new Intent(this, WallpaperTabActivity.class)));
        tabGroup = (RadioGroup) findViewById(R.id.tab_group);
        // The listener is set before check, so the first check goes through it and selects the
        // theme tab.
        tabGroup.setOnCheckedChangeListener(new TabCheckListener(this));
        tabGroup.check(R.id.theme_tab);
    }
}
