package com.app.launcher;

import android.view.View;

final class SelectCancelListener implements View.OnClickListener {
	final AppsSelectActivity activity;

	SelectCancelListener(AppsSelectActivity appsselectactivity) {
		activity = appsselectactivity;
	}

	/**
	 * Closes with RESULT_CANCELED, the value 0, and no data.
	 */
	@Override
	public final void onClick(View view) {
		activity.setResult(0);
		activity.finish();
	}
}
