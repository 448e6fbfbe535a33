package com.i.launcher.theme.store;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.app.launcher.R;
import com.i.launcher.theme.store.config.DisplayConfig;
import com.i.launcher.theme.store.image.WallpaperFiles;
import com.i.launcher.theme.store.model.WallpaperEntry;

import java.io.File;
import java.util.List;

/**
 * Full-screen viewer: one server wallpaper (extra "wallpaper") or the kept ones, opened at the one
 * named by the extra "fileName"; its button sets the shown one as the wallpaper.
 */
public class WallpaperViewPagerActivity extends Activity {
    ViewPager viewPager;
    /** When set, the shown page's own tag tells where its image is and whether it has loaded. */
    boolean pagesReady;
    boolean isSingle;
    List wallpaperPaths;
    WallpaperEntry wallpaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayConfig.init(this);
        setContentView(R.layout.store_wallpaper_viewer);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        wallpaper = (WallpaperEntry) getIntent().getSerializableExtra("wallpaper");
        // The presence of the extra alone decides single or kept-files mode.
        isSingle = wallpaper != null;
        // A single page is the pager's only child; kept files are loaded as soon as their page is built.
        pagesReady = isSingle;
        // In single mode the spinner stays up until the image is loaded.
        setLoading(isSingle);
        if (!isSingle) {
            wallpaperPaths = WallpaperFiles.listWallpapers();
        }
        // The adapter must be set before setCurrentItem, or there are no pages to move to.
        viewPager.setAdapter(new WallpaperPagerAdapter(this));
        if (!isSingle) {
            // fileName carries no extension. A missing extra becomes "null.jpg", matches nothing,
            // and the pager stays on page 0.
            String name = getIntent().getStringExtra("fileName") + ".jpg";
            for (int i = 0; i < wallpaperPaths.size(); i++) {
                // There is no break, so when names repeat the last match wins.
                if (new File((String) wallpaperPaths.get(i)).getName().equals(name)) {
                    viewPager.setCurrentItem(i);
                }
            }
        }
        findViewById(R.id.set_wallpaper_button).setOnClickListener(new SetWallpaperClickListener(this));
        findViewById(R.id.close_button).setOnClickListener(new CloseActivityClickListener(this));
    }

    void onImageLoaded() {
        setLoading(false);
    }

    void setLoading(boolean loading) {
        // The id is used as it stands.
        findViewById(R.id.watting).setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
