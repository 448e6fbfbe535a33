package com.app.slidingmenu;

import android.os.Handler;
import android.os.Message;

/**
 * Message 4097, sent by the sections after they launched something, closes the sidebar.
 */
final class SidebarListHandler extends Handler {
	final SidebarListFragment fragment;

	SidebarListHandler(SidebarListFragment fragment) {
		this.fragment = fragment;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		case 4097:
			// getActivity() is null once the fragment is detached, so the instanceof check also
			// skips the close then, and for any other host activity.
			if (fragment.getActivity() instanceof BaseActivity) {
				((BaseActivity) fragment.getActivity()).getSlidingMenu().closeMenu();
			}
			break;
		default:
			super.handleMessage(message);
			break;
		}
	}
}
