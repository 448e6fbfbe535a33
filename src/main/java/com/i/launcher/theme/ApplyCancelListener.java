/*
 * Handles the apply dialog's cancel button by finishing the activity without setting a result,
 * whatever button index arrives.
 */
package com.i.launcher.theme;

import android.content.DialogInterface;

final class ApplyCancelListener implements DialogInterface.OnClickListener {
	final IconThemeApplyActivity activity;

	ApplyCancelListener(IconThemeApplyActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
