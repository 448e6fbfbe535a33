// Stand-in for the guide-overlay library the floating handle uses (not served by any registry).
package com.i.sidebar.showcase;

public interface ShowcaseListener {
	default void onShowcaseDismissed(ShowcaseView view) {
	}
}
