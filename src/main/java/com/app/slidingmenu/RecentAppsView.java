/*
 * Displays up to five recently used apps as icon slots in the sidebar and launches the one tapped.
 * The constructor binds the five slot layouts and icons, then refreshViews clears all slots. For
 * each entry up to five, it makes the slot clickable and hands the entry to a
 * RecentAppIconLoadTask along with that slot's icon view and a placeholder. setRecentApps replaces
 * the list and redraws. A tap launches the entry at the slot's index through
 * SystemUtils.startComponent, posts message 4097 to the handler when one was given, and logs two
 * events.
 */
package com.app.slidingmenu;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.launcher.R;
import com.app.launcher.AppIconCache;
import com.app.launcher.LauncherAppState;
import com.i.launcher.util.EventLogger;
import com.i.launcher.util.SystemUtils;

import java.util.ArrayList;

public final class RecentAppsView extends LinearLayout implements View.OnClickListener {
	Context context;
	private View rootView;
	private Handler handler;
	/**
	 * ResolveInfo entries in slot order, read by index in refreshViews and onClick.
	 */
	private ArrayList recentApps;
	private LinearLayout recentLayout1;
	private LinearLayout recentLayout2;
	private LinearLayout recentLayout3;
	private LinearLayout recentLayout4;
	private LinearLayout recentLayout5;
	private ImageView recentIcon1;
	private ImageView recentIcon2;
	private ImageView recentIcon3;
	private ImageView recentIcon4;
	private ImageView recentIcon5;
	/**
	 * Assigned before the first refreshViews call.
	 */
	AppIconCache iconProvider;

	public RecentAppsView(Context context, ArrayList apps, Handler handler) {
		super(context);
		this.context = context;
		recentApps = apps;
		this.handler = handler;
		LayoutInflater inflater  = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaches the inflated layout to this view, so the ids below are looked up inside it.
		rootView = inflater.inflate(R.layout.siding_bar_recentapps_childview_first, this);
		recentLayout1 = (LinearLayout)rootView.findViewById(R.id.recent_app_layout1);
		recentLayout2 = (LinearLayout)rootView.findViewById(R.id.recent_app_layout2);
		recentLayout3 = (LinearLayout)rootView.findViewById(R.id.recent_app_layout3);
		recentLayout4 = (LinearLayout)rootView.findViewById(R.id.recent_app_layout4);
		recentLayout5 = (LinearLayout)rootView.findViewById(R.id.recent_app_layout5);
		recentIcon1 = (ImageView)rootView.findViewById(R.id.recent_app_img1);
		recentIcon2 = (ImageView)rootView.findViewById(R.id.recent_app_img2);
		recentIcon3 = (ImageView)rootView.findViewById(R.id.recent_app_img3);
		recentIcon4 = (ImageView)rootView.findViewById(R.id.recent_app_img4);
		recentIcon5 = (ImageView)rootView.findViewById(R.id.recent_app_img5);
		// Every slot gets this listener, and the clickable flags set in refreshViews decide which
		// respond.
		recentLayout5.setOnClickListener(this);
		recentLayout4.setOnClickListener(this);
		recentLayout3.setOnClickListener(this);
		recentLayout2.setOnClickListener(this);
		recentLayout1.setOnClickListener(this);
		iconProvider = LauncherAppState.getInstance().getIconCache();
		refreshViews();
	}

	/**
	 * The list must not be null, because refreshViews calls size on it.
	 */
	public void setRecentApps(ArrayList apps) {
		this.recentApps = apps;
		refreshViews();
	}

	private void refreshViews() {
		// Resets every slot, so entries dropped from a shorter list leave no stale icon or live
		// click target.
		setIconBackground(recentIcon5, null);
		setIconBackground(recentIcon4, null);
		setIconBackground(recentIcon3, null);
		setIconBackground(recentIcon2, null);
		setIconBackground(recentIcon1, null);
		recentLayout5.setClickable(false);
		recentLayout4.setClickable(false);
		recentLayout3.setClickable(false);
		recentLayout2.setClickable(false);
		recentLayout1.setClickable(false);
		// Caps the count at five, so 8 entries fill slots 1–5 with entries 0–4. An empty list
		// matches no case and leaves all slots cleared.
		int btnsCnt = recentApps.size() <= 5 ? recentApps.size() : 5;
		Resources resource = getResources();
		// One placeholder is shared by every task started in this pass.
		final Drawable fallbackIcon = resource.getDrawable(R.drawable.ic_launcher_info_normal_holo);
		// cases fall through so every slot up to btnsCnt is filled
		switch (btnsCnt) {
		case 5:
			recentLayout5.setClickable(true);
			new RecentAppIconLoadTask(this, recentIcon5, fallbackIcon).execute(new ResolveInfo[]{(ResolveInfo) recentApps.get(4)});
		case 4:
			recentLayout4.setClickable(true);
			new RecentAppIconLoadTask(this, recentIcon4, fallbackIcon).execute(new ResolveInfo[]{(ResolveInfo) recentApps.get(3)});
		case 3:
			recentLayout3.setClickable(true);
			new RecentAppIconLoadTask(this, recentIcon3, fallbackIcon).execute(new ResolveInfo[]{(ResolveInfo) recentApps.get(2)});
		case 2:
			recentLayout2.setClickable(true);
			new RecentAppIconLoadTask(this, recentIcon2, fallbackIcon).execute(new ResolveInfo[]{(ResolveInfo) recentApps.get(1)});
			
		case 1:
			recentLayout1.setClickable(true);
			new RecentAppIconLoadTask(this, recentIcon1, fallbackIcon).execute(new ResolveInfo[]{(ResolveInfo) recentApps.get(0)});
			break;
		default:
			break;
		}
	}

	/**
	 * setBackground exists from API 16, and older devices use setBackgroundDrawable. Passing null
	 * clears the background.
	 */
	static void setIconBackground(ImageView iconView, Drawable b) {
		if (iconView != null) {
			if (Build.VERSION.SDK_INT >= 16) {
				iconView.setBackground(b);
			}else {
				iconView.setBackgroundDrawable(b);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Slots map to fixed indices 0 to 4. Any exception from the lookup or launch is swallowed
		// and skips notifyHost, while both events are still logged.
		if (v == recentLayout1) {
			try {
				SystemUtils.startComponent(context, ((ResolveInfo) recentApps.get(0)).activityInfo.packageName, 
						((ResolveInfo) recentApps.get(0)).activityInfo.name);
				notifyHost();
			} catch (Exception e) {}
			EventLogger.logEvent("Research", "clickRecentApp");
			EventLogger.logEvent("Research", "clickHandyToolApp");
		}
		if (v == recentLayout2) {
			try {
				SystemUtils.startComponent(context, ((ResolveInfo) recentApps.get(1)).activityInfo.packageName, 
						((ResolveInfo) recentApps.get(1)).activityInfo.name);
				notifyHost();
			} catch (Exception e) {}
			EventLogger.logEvent("Research", "clickRecentApp");
			EventLogger.logEvent("Research", "clickHandyToolApp");
		}
		if (v == recentLayout3) {
			try {
				SystemUtils.startComponent(context, ((ResolveInfo) recentApps.get(2)).activityInfo.packageName, 
						((ResolveInfo) recentApps.get(2)).activityInfo.name);
				notifyHost();
			} catch (Exception e) {}
			EventLogger.logEvent("Research", "clickRecentApp");
			EventLogger.logEvent("Research", "clickHandyToolApp");
		}
		if (v == recentLayout4) {
			try {
				SystemUtils.startComponent(context, ((ResolveInfo) recentApps.get(3)).activityInfo.packageName, 
						((ResolveInfo) recentApps.get(3)).activityInfo.name);
				notifyHost();
			} catch (Exception e) {}
			EventLogger.logEvent("Research", "clickRecentApp");
			EventLogger.logEvent("Research", "clickHandyToolApp");
		}
		if (v == recentLayout5) {
			try {
				SystemUtils.startComponent(context, ((ResolveInfo) recentApps.get(4)).activityInfo.packageName, 
						((ResolveInfo) recentApps.get(4)).activityInfo.name);
				notifyHost();
			} catch (Exception e) {}
			EventLogger.logEvent("Research", "clickRecentApp");
			EventLogger.logEvent("Research", "clickHandyToolApp");
		}
	}
	
	/**
	 * Message 4097 is sent only when a handler was passed in.
	 */
	private void notifyHost() {
		if (handler != null) {
			handler.obtainMessage(4097).sendToTarget();
		}
	}
}
