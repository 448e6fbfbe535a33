/*
 * Click handler for the locate icon in a search row; it keeps one app entry and passes it to the
 * adapter's locateApp on tap.
 */
package com.app.launcher;

import android.view.View;

final class AppClickListener implements View.OnClickListener {
    final AppsSearchListAdapter adapter;
    private final AppInfo info;

    AppClickListener(AppsSearchListAdapter adapter, AppInfo appInfo) {
        this.adapter = adapter;
        this.info = appInfo;
    }

    public final void onClick(View v) {
        this.adapter.locateApp(this.info);
    }
}
