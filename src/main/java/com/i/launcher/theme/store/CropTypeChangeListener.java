/*
 * Sets the crop output size when the crop type changes: screen size for the static button, twice
 * the screen width for the scrolling one. Screen size is initialised on demand, and nothing
 * changes if it is still unknown.
 */
package com.i.launcher.theme.store;

import android.widget.RadioGroup;

import com.app.launcher.R;
import com.i.launcher.theme.store.config.DisplayConfig;

final class CropTypeChangeListener implements RadioGroup.OnCheckedChangeListener
{
	final WallpaperCropperActivity activity;
	CropTypeChangeListener(final WallpaperCropperActivity activity) {
		this.activity = activity;
	}
	public final void onCheckedChanged(final RadioGroup group, final int id)
	{
		boolean valid = true;
		// If either dimension is unset, DisplayConfig.init is tried once. For example, 720x1280
		// gives an output of 1440x1280 for the scroll type.
		if ((DisplayConfig.screenWidth <= 0) || (DisplayConfig.screenHeight <= 0))
		{
			DisplayConfig.init(this.activity);
			valid = false;
			if ((DisplayConfig.screenWidth > 0) && (DisplayConfig.screenHeight > 0))
				valid = true;
		}
		if (valid)
		{
			if (id == R.id.static_type)
				activity.cropView.setOutputSize(DisplayConfig.screenWidth, DisplayConfig.screenHeight);
			else if (id == R.id.scroll_type)
				activity.cropView.setOutputSize(DisplayConfig.screenWidth * 2, DisplayConfig.screenHeight);
		}
	}
}
