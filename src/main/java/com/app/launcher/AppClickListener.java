package com.app.launcher;

import android.view.View;

/**
 * Handles the locate icon for one row, using the item captured when the row was bound.
 */
final class AppClickListener implements View.OnClickListener {
    final AppsSearchListAdapter adapter;
    private final AppInfo info;

    AppClickListener(AppsSearchListAdapter appsSearchAdapter2, AppInfo appInfo) {
        this.adapter = appsSearchAdapter2;
        this.info = appInfo;
    }

    public final void onClick(View v) {
        this.adapter.locateApp(this.info);
    }
}
