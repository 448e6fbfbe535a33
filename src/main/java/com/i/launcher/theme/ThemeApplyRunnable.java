package com.i.launcher.theme;

import android.content.Context;
import android.content.res.Resources;

import com.app.launcher.LauncherApplication;
import com.i.launcher.setting.prefs.LauncherPreferences;
import com.i.launcher.util.SystemUtils;

final class ThemeApplyRunnable implements Runnable {
	final IconThemeApplyActivity activity;
	
	ThemeApplyRunnable(IconThemeApplyActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * The preferences are saved first, so the theme stays selected even if reading the theme
	 * package fails below.
	 */
	public final void run() {
		// save theme name and package name
		// to retrieve later when theme drawables should be loaded
		LauncherPreferences.setThemeAppName(activity, activity.appName);
		LauncherPreferences.setThemePackageName(activity, activity.packageName);
		
		try {			
			Context themeContext = activity.createPackageContext(activity.packageName, Context.CONTEXT_IGNORE_SECURITY);
			
			Resources res = themeContext.getResources();
			
			// The wallpaper is optional. The theme names a drawable through its "theme_wallpaper"
			// string; an id of 0 means it is absent, and the wallpaper is then left alone.
			int wId = res.getIdentifier("theme_wallpaper", "string", activity.packageName);
			
			if (wId > 0) {
				String wName = res.getString(wId);
				
				int wResId = res.getIdentifier(wName, "drawable", activity.packageName);
				
				if (wResId > 0) {
					SystemUtils.setWallpaperFromResource(LauncherApplication.getAppContext(), res, wResId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
		// The process restarts, so the launcher loads its icons with the saved theme. Only an
		// applied theme restarts it, after the save.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
