/*
 * Open callback that, when the activity's menu fragment is a SidebarListFragment, posts a
 * FragmentRefreshRunnable on the sliding menu 500 ms later.
 */
package com.app.slidingmenu;

import com.i.slidingmenu.lib.SlidingOpenCallback;

final class SidebarOpenListener implements SlidingOpenCallback {
	final BaseActivity activity;

	SidebarOpenListener(BaseActivity activity) {
		this.activity = activity;
	}

	public final void onSidebarOpened() {
		if (this.activity.menuFragment != null && this.activity.menuFragment instanceof SidebarListFragment) {
			this.activity.getSlidingMenu().postDelayed(new FragmentRefreshRunnable(this), 500L);
		}

	}
}
