// Stand-in for the sliding-menu library's close listener (the library is not served by any registry).
package com.i.slidingmenu.lib;

/** Told when the menu has slid fully closed. */
public interface SlidingCallback {
	void onSidebarClosed();
}
