/*
 * Loads one app icon on a background thread and sets it as an ImageView's background on the main
 * thread. It tries the owner's icon cache first, then the PackageManager, and uses a supplied
 * fallback drawable when neither gives a usable icon.
 */
package com.app.slidingmenu;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

final class RecentAppIconLoadTask extends AsyncTask {
	final RecentAppsView owner;
	private Drawable fallbackIcon;
	private ImageView imageView;

	public RecentAppIconLoadTask(RecentAppsView owner, ImageView iconView, Drawable fallbackIcon) {
		this.owner = owner;
		imageView = iconView;
		this.fallbackIcon = fallbackIcon;
	}

	/**
	 * Only the first array element is read; a null entry yields null, which leads to the fallback.
	 */
	private Drawable loadAppIcon(ResolveInfo[] params) {
		Drawable icon = null;
		ResolveInfo info = params[0];
		if (info == null) {
			return null;
		} else {
			icon = owner.iconProvider.getIcon(info);
		}

		// On a cache miss the icon is loaded from the package manager; an exception there is
		// swallowed and leaves null.
		if (icon == null) {
			PackageManager pm = owner.context.getPackageManager();
			try {
				icon = info.loadIcon(pm);
			} catch (Exception e) {

			}
		}
		return icon;
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return loadAppIcon((ResolveInfo[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		Drawable d = (Drawable)result;
		try {
			if (imageView != null) {
				if (d == null) {
					RecentAppsView.setIconBackground(imageView, fallbackIcon);
				} else {
					// A recycled bitmap can no longer be drawn, so the fallback is shown instead.
					if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().isRecycled()) {
						RecentAppsView.setIconBackground(imageView, fallbackIcon);
					} else {
						RecentAppsView.setIconBackground(imageView, d);
					}
				}
			}
		} catch (Exception e) {
			// If setting the icon throws, the fallback is tried as a last resort.
			RecentAppsView.setIconBackground(imageView, fallbackIcon);
		}
		super.onPostExecute(d);
	}
}
