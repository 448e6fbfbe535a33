/*
 * Click handler that passes the activity's image field to cropView.setImage each time it is
 * clicked.
 */
package com.i.launcher.theme.store;

import android.view.View;

final class ConfirmCropListener implements View.OnClickListener
{
    final WallpaperCropperActivity activity;

	ConfirmCropListener(final WallpaperCropperActivity activity) {
		this.activity = activity;
	}
    public final void onClick(final View view) {
    	activity.cropView.setImage(activity.image);
    }
}
