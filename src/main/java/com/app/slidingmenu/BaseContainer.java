/*
 * Base row type for the sidebar: empty hooks that SidebarListFragment calls on each row on open,
 * close and destroy.
 */
package com.app.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BaseContainer extends LinearLayout {

	public BaseContainer(Context context) {
		super(context);
	}

	public BaseContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onSidebarOpened() {
	}

	public void onSidebarClosed() {
	}

	public void onRelease() {
	}
}
