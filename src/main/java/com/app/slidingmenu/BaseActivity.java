/*
 * Sets up the sliding-menu activity whose behind view holds the sidebar. onCreate reads the
 * sidebar preference once. When it is on, a SidebarListFragment goes into menu_frame and the menu
 * gets a margin, an optional background color, sliding and fading. When it is off, the behind
 * offset is the full display width and sliding and fading are turned off. Either way the activity
 * then attaches the open and close callbacks, applies the wallpaper color, registers an exit
 * receiver and starts SidebarService.
 */
package com.app.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import com.app.launcher.R;
import com.i.launcher.setting.prefs.LauncherPreferences;
import com.i.launcher.util.Slog;
import com.i.slidingmenu.lib.SlidingMenu;
import com.i.slidingmenu.lib.app.SlidingFragmentActivity;
import com.welrovan.sidebar.ui.SidebarService;

public class BaseActivity extends SlidingFragmentActivity {
	protected BroadcastReceiver exitReceiver;
	/**
	 * Set only when the sidebar preference is on, so otherwise it stays null; SidebarOpenListener
	 * and onActivityResult both read it.
	 */
	protected Fragment menuFragment;
	private int titleRes;

	public BaseActivity(int titleRes) {
		Slog.log("sidebar_blank", "sidebar_blank1");
		this.titleRes = titleRes;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle(this.titleRes);
		// The behind view must be set before the fragment transaction and the findViewById call
		// below, because both target its menu_frame container.
		this.setBehindContentView(this.getLayoutInflater().inflate(R.layout.sliding_bar_menu_frame, null));
		// The preference is read only here, so a change reaches only activities created
		// afterwards.
		boolean isSidebarEnabled = LauncherPreferences.isSideBarEnabled(this);
		Slog.log("sidebar_blank", "sidebar_blank2_1: " + isSidebarEnabled);
		if (isSidebarEnabled) {
			Slog.log("sidebar_blank", "sidebar_blank2_2_1");
			FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
			this.menuFragment = new SidebarListFragment();
			t.replace(R.id.menu_frame, this.menuFragment);
			t.commit();
			Slog.log("sidebar_blank", "sidebar_blank2_2_2: " + this.menuFragment);
		}

		SlidingMenu sm = this.getSlidingMenu();
		Slog.log("sidebar_blank", "sidebar_blank2_4");
		if (isSidebarEnabled) {
			Slog.log("sidebar_blank", "sidebar_blank2_4_1");
			int behindOffset = this.getResources().getDimensionPixelSize(R.dimen.sidebar_margin_size);
			sm.setTouchMode(0);
			sm.setMode(1);
			sm.setBehindMargin(behindOffset);
			int color = LauncherPreferences.getSideBarBackgroundColor(this);
			Slog.log("sidebar_blank", "sidebar_blank2_4_2: " + color);
			// -5592406 is 0xFFAAAAAA
			if (color != -5592406) {
				// Any stored color other than the value tested above is applied to menu_frame;
				// that value leaves the layout's own background in place.
				FrameLayout layout = (FrameLayout) this.findViewById(R.id.menu_frame);
				layout.setBackgroundColor(color);
			}

			sm.setSlidingEnabled( true );
			sm.setFadeEnabled( true );
		} else {
			Slog.log("sidebar_blank", "sidebar_blank2_4_3");
			Point size = new Point();
			Display disp = this.getWindowManager().getDefaultDisplay();

			try {
				disp.getRealSize(size);
			} catch ( Error e) {
				// Fall back to getSize when getRealSize is unavailable
				disp.getSize(size);
			}

			DisplayMetrics displayMetrics = new DisplayMetrics();
			disp.getMetrics(displayMetrics);
			// The offset is the full width in pixels, for example 1080 on a 1080-pixel-wide
			// display.
			sm.setBehindOffset(size.x);
			sm.setTouchMode(2);
			sm.setSlidingEnabled(false);
			sm.setFadeEnabled(false);
		}

		sm.setScrollScale(1.1F);
		sm.setOpenCallback(new SidebarOpenListener(this));
		sm.setCloseCallback(new SidebarCloseListener(this));
		Slog.log("sidebar_blank", "sidebar_blank2_5");
		// Runs after the menu is configured because it colors the sliding menu returned by getSlidingMenu().
		this.refreshMenuColor();
		this.exitReceiver = new ExitReceiver(this);
		this.registerReceiver(this.exitReceiver, new IntentFilter(
				"com.i.launcher.broadcast.action_exit_launcher"));
		this.startService(new Intent(this, SidebarService.class));
	}

	public final void refreshMenuColor() {
		int color = LauncherPreferences.getKkColorWallpaper(this);
		this.getSlidingMenu().setBackgroundColor(color);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 51 with a non-null data intent is handled; the result code is not
		// consulted.
		if (requestCode == 51 && data != null) {
			String packageName = data.getStringExtra("intent_key_apps");

			try {
				// The package is saved before the refresh because refreshApps reads it back from
				// the preferences. If menuFragment is null or of another type, the next line
				// throws into the catch after the save has already been made.
				LauncherPreferences.setSideBarFavoriteAppPkg(this, packageName);
				((SidebarListFragment) this.menuFragment).favoriteView.refreshApps();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// Called in every case, so results the block above ignores still reach the superclass and
		// its fragments.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
