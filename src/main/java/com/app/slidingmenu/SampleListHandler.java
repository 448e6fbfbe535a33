package com.app.slidingmenu;

import android.os.Handler;
import android.os.Message;

/**
 * Every message goes to the default handling; no codes are acted on.
 */
final class SampleListHandler extends Handler {
	final SampleListFragment fragment;

	SampleListHandler(SampleListFragment fragment) {
		this.fragment = fragment;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			super.handleMessage(message);
			break;
		}
	}
}
