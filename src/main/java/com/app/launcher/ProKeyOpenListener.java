/*
 * View click handler that passes the pro key package id to SystemUtils.openGooglePlay, with the
 * settings activity as the context.
 */
package com.app.launcher;

import android.content.Context;
import android.view.View;

import com.i.launcher.util.SystemUtils;

final class ProKeyOpenListener implements View.OnClickListener {
    final LauncherSetting settings;

    ProKeyOpenListener(LauncherSetting settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        SystemUtils.openGooglePlay((Context) this.settings, "com.i.launcher.prokey");
    }
}
