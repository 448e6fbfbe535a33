package com.app.launcher;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

final class SelectDoneListener implements View.OnClickListener {
	final AppsSelectActivity activity;

	SelectDoneListener(AppsSelectActivity appsselectactivity) {
		activity = appsselectactivity;
	}

	/**
	 * Returns the selected apps with the selection type and folder id as RESULT_OK.
	 */
	@Override
	public final void onClick(View view) {
		ArrayList arraylist = activity.appsView.getSelectedApps();
		Intent intent = new Intent();
		intent.putParcelableArrayListExtra("apps", arraylist);
		intent.putExtra("appSelType", activity.selType);
		intent.putExtra("appDrawerFolderId", activity.folderId);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
