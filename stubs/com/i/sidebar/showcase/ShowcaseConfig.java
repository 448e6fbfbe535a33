// Stand-in for the guide-overlay library the floating handle uses (not served by any registry).
package com.i.sidebar.showcase;

public class ShowcaseConfig {
	/** A touch anywhere dismisses the guide. */
	public boolean dismissOnTouch;
}
