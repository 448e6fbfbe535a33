/*
 * Click handler for the app selection screen's cancel action, which ends that activity with a
 * cancelled result.
 */
package com.app.launcher;

import android.app.Activity;
import android.view.View;

final class SelectCancelListener implements View.OnClickListener {
	final AppsSelectActivity activity;

	SelectCancelListener(AppsSelectActivity activity) {
		this.activity = activity;
	}

	/**
	 * Closes with RESULT_CANCELED and no data.
	 */
	@Override
	public final void onClick(View view) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
