/*
 * Reloads the theme tab's themes on a package broadcast. A reload happens when the package URI
 * starts with the theme prefix, or whenever the com.i.launcher.themes package is installed. In
 * that second case, every package change triggers a reload.
 */
package com.i.launcher.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.i.launcher.util.SystemUtils;

final class PackageChangeReceiver extends BroadcastReceiver {
	final ThemeTabActivity activity;

	PackageChangeReceiver(final ThemeTabActivity activity) {
		this.activity = activity;
	}
	public final void onReceive(final Context context, final Intent intent) {
		final String dataString = intent.getDataString();
		// The data string has the form "package:<name>", so this matches on the start of the
		// package name.
		final boolean startsWith = dataString.startsWith("package:com.kk.launcher.theme");
		if (startsWith || SystemUtils.isPackageInstalled(context, "com.i.launcher.themes")) {
			activity.reloadThemes();
		}
	}
}
