/*
 * Opens an app picker chosen by the activity's type field. Type 1001 starts the hide-apps picker
 * with hiddenApps. Type 1002 starts the general picker with shownApps, a title string and 69 as
 * its last argument. Any other type does nothing.
 */
package com.app.launcher;

import android.view.View;

final class HideAppsPickListener implements View.OnClickListener {
    final HideAppsShowActivity activity;

    HideAppsPickListener(HideAppsShowActivity hideAppsShowActivity) {
        this.activity = hideAppsShowActivity;
    }

    @Override
    public void onClick(View view) {
        switch (activity.type) {
            case 1001:
                ChoseAppsActivity.startHideAppsPicker(activity, activity.hiddenApps,
                        activity.getString(R.string.select_app_to_hide));
                break;
            case 1002:
                ChoseAppsActivity.startAppsPicker(activity, activity.shownApps, null,
                        activity.getString(R.string.pref_common_select_application_title),
                        69);
                break;
            default:
                break;
        }
    }
}
