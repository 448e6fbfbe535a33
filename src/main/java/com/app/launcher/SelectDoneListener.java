/*
 * Click handler for the app selection screen's done action. It returns the chosen apps to the
 * caller together with the activity's selection type and folder id.
 */
package com.app.launcher;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

final class SelectDoneListener implements View.OnClickListener {
	final AppsSelectActivity activity;

	SelectDoneListener(AppsSelectActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns the selected apps with the selection type and folder id as RESULT_OK.
	 */
	@Override
	public final void onClick(View view) {
		ArrayList selectedApps = activity.appsView.getSelectedApps();
		Intent intent = new Intent();
		// The list travels as Parcelable extras, so each selected item must be Parcelable.
		intent.putParcelableArrayListExtra("apps", selectedApps);
		intent.putExtra("appSelType", activity.selType);
		intent.putExtra("appDrawerFolderId", activity.folderId);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
