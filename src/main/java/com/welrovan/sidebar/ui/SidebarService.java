package com.welrovan.sidebar.ui;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.i.launcher.setting.prefs.LauncherPreferences;
import com.i.launcher.util.SystemUtils;
import com.i.sidebar.SidebarCallback;
import com.i.sidebar.SidebarSettings;
import com.i.sidebar.SidebarTasks;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Keeps the floating edge handle on the screen while its setting is on; its sections show the
 * recent, favourite and smart apps.
 */
public final class SidebarService extends Service implements SidebarCallback, SharedPreferences.OnSharedPreferenceChangeListener {
	HandleOverlay overlay;

	public void onCreate() {
		super.onCreate();
		overlay = new HandleOverlay(this);
		overlay.setCallback(this);
		// The list is static, so loaders from an earlier instance are dropped first.
		SidebarTasks.clear();
		// One loader per section, indices 0 to 2.
		for (int i = 0; i < 3; i++) {
			SidebarTasks.add(new SectionLoadTask(overlay, i));
		}
		PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
		// null, the same as a change of sidebar_handle_enabled below.
		overlay.onSettingsChanged(null);
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY: the system recreates the service after killing it.
		return START_STICKY;
	}

	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Only sidebar_ keys; key is null when the preferences are cleared, which is ignored.
		if (key != null && key.startsWith("sidebar_")) {
			// Reloaded before the overlay reads the new values.
			SidebarSettings.getInstance(this).load();
			overlay.onSettingsChanged("sidebar_handle_enabled".equals(key) ? null : key);
			overlay.updateLayout();
		}
	}

	public void onDestroy() {
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
		overlay.hide();
		super.onDestroy();
	}

	public IBinder onBind(Intent intent) {
		// Binding yields no interface.
		return null;
	}

	/** Fills one section with app icons: 0 recent apps, 1 favourites, 2 apps used at this hour. */
	static final class SectionLoadTask implements Runnable, View.OnClickListener {
		final HandleOverlay overlay;
		final int section;

		SectionLoadTask(HandleOverlay overlay, int section) {
			this.overlay = overlay;
			this.section = section;
		}

		public void run() {
			// Raw list; every element is cast to ResolveInfo below.
			ArrayList apps = section == 0 ? SystemUtils.getRecentApps(overlay.context)
					: section == 1 ? SystemUtils.getResolvedApps(overlay.context, LauncherPreferences.getSideBarFavoriteAppPkg(overlay.context))
					: SystemUtils.getFavoriteApps(overlay.context, Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
			// Child 0 of the scroll view holds the icons; emptied first so a rerun replaces them.
			LinearLayout card = (LinearLayout) overlay.sectionViews[section].getChildAt(0);
			card.removeAllViews();
			int size = overlay.settings.itemSize;
			for (Object app : apps) {
				ResolveInfo info = (ResolveInfo) app;
				ImageView icon = new ImageView(overlay.context);
				icon.setImageDrawable(info.loadIcon(overlay.context.getPackageManager()));
				// Left padding only: itemSpacing is the gap before each icon.
				icon.setPadding(overlay.settings.itemSpacing, 0, 0, 0);
				// The tag carries the app to onClick.
				icon.setTag(info);
				icon.setOnClickListener(this);
				card.addView(icon, new LinearLayout.LayoutParams(size, overlay.settings.itemHeight));
			}
		}

		public void onClick(View view) {
			ResolveInfo info = (ResolveInfo) view.getTag();
			SystemUtils.startComponentAndRecord(overlay.context, info.activityInfo.packageName, info.activityInfo.name);
			// Closes the sections after the launch, as a touch outside does.
			overlay.activeIndex = -1;
			overlay.hideSections();
		}
	}
}
