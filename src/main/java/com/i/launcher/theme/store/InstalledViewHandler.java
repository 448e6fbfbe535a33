/*
 * Handler holding a ThemeInstalledView whose handleMessage only defers to the base Handler
 * implementation.
 */
package com.i.launcher.theme.store;

import android.os.Handler;
import android.os.Message;

final class InstalledViewHandler extends Handler {
	final ThemeInstalledView view;

	InstalledViewHandler(final ThemeInstalledView view) {
		this.view = view;
	}

	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
	}
}
