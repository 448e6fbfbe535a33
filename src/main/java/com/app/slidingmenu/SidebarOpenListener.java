package com.app.slidingmenu;

import com.i.slidingmenu.lib.j;

/**
 * When the sidebar opens, defers the section refresh by 500 ms; nothing happens if the sidebar was
 * disabled and no fragment exists.
 */
final class SidebarOpenListener implements j {
	final BaseActivity activity;

	SidebarOpenListener(BaseActivity activity) {
		this.activity = activity;
	}

	public final void a() {
		if (this.activity.menuFragment != null && this.activity.menuFragment instanceof SampleListFragment) {
			this.activity.ad().postDelayed(new FragmentRefreshRunnable(this), 500L);
		}

	}
}
