/*
 * Opens the store page of the package "com.i.launcher.prokey" through SystemUtils when the premium
 * dialog's store button is pressed, whatever button index arrives.
 */
package com.i.launcher.theme;

import android.content.Context;
import android.content.DialogInterface;

import com.i.launcher.util.SystemUtils;

final class PremiumStoreClickListener implements DialogInterface.OnClickListener {
	final IconThemeChooser chooser;

	private final Context context;

	PremiumStoreClickListener(IconThemeChooser chooser, Context context) {
		this.chooser = chooser;
		this.context = context;
	}

	public final void onClick(DialogInterface dialog, int which) {
		SystemUtils.openGooglePlay(context, "com.i.launcher.prokey");
	}
}
