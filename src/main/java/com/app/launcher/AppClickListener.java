package com.app.launcher;

import android.view.View;

/**
 * Handles the locate icon for one row, using the item captured when the row was bound.
 */
final class AppClickListener implements View.OnClickListener {
    final AppsSearchAdapter2 adapter;
    private final AppInfo info;

    AppClickListener(AppsSearchAdapter2 appsSearchAdapter2, AppInfo appInfo) {
        this.adapter = appsSearchAdapter2;
        this.info = appInfo;
    }

    public final void onClick(View v) {
        this.adapter.locateApp(this.info);
    }
}
