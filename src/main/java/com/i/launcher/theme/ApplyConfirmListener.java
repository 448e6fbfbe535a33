/*
 * Handles the confirm button: asks the activity to apply the theme, which only posts the work,
 * then sets RESULT_OK and finishes before returning, so the posted work runs afterwards.
 */
package com.i.launcher.theme;

import android.app.Activity;
import android.content.DialogInterface;

final class ApplyConfirmListener implements DialogInterface.OnClickListener {
	final IconThemeApplyActivity activity;

	ApplyConfirmListener(IconThemeApplyActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.applyTheme();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
