// Stand-in for the sliding-menu library's open listener (the library is not served by any registry).
package com.i.slidingmenu.lib;

/** Told when the menu has slid fully open. */
public interface SlidingOpenCallback {
	void onSidebarOpened();
}
