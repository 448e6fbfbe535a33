/*
 * Builds a tool page with five slots, of which only slot 1 (a cleaner app) and slot 2 (battery
 * saver) are enabled. Slot 2 shows the live battery level, which BatteryLevelReceiver writes into
 * batteryText while it is registered. A tap launches its target and then sends message 4097 to the
 * host handler. Callers pair registerBatteryReceiver with unregisterBatteryReceiver or release,
 * which does the same thing.
 */
package com.app.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.launcher.LauncherSetting;
import com.app.launcher.R;
import com.app.launcher.AppIconCache;
import com.app.launcher.LauncherAppState;
import com.i.launcher.util.EventLogger;
import com.i.launcher.util.SystemUtils;

public final class ToolSidebarView extends LinearLayout implements View.OnClickListener {
	
	private Context context;
	private View rootView;
	private Handler handler;
	
	private LinearLayout toolLayout1;
	private LinearLayout toolLayout2;
	private LinearLayout toolLayout3;
	private LinearLayout toolLayout4;
	private LinearLayout toolLayout5;
	private ImageView toolImage1;
	private ImageView toolImage2;
	private ImageView toolImage3;
	private ImageView toolImage4;
	private ImageView toolImage5;
	private LinearLayout batteryBackground;
	/**
	 * Package-private so that BatteryLevelReceiver can update the text.
	 */
	TextView batteryText;
	AppIconCache iconProvider;

	public ToolSidebarView(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
		LayoutInflater inflater  = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.siding_bar_kk_tool_childview_first, this);
		toolLayout1 = (LinearLayout)rootView.findViewById(R.id.kk_tool_layout1);
		toolLayout2 = (LinearLayout)rootView.findViewById(R.id.kk_tool_layout2);
		toolLayout3 = (LinearLayout)rootView.findViewById(R.id.kk_tool_layout3);
		toolLayout4 = (LinearLayout)rootView.findViewById(R.id.kk_tool_layout4);
		toolLayout5 = (LinearLayout)rootView.findViewById(R.id.kk_tool_layout5);
		toolImage1 = (ImageView)rootView.findViewById(R.id.kk_tool_img1);
		toolImage2 = (ImageView)rootView.findViewById(R.id.kk_tool_img2);
		toolImage3 = (ImageView)rootView.findViewById(R.id.kk_tool_img3);
		toolImage4 = (ImageView)rootView.findViewById(R.id.kk_tool_img4);
		toolImage5 = (ImageView)rootView.findViewById(R.id.kk_tool_img5);
		batteryBackground = (LinearLayout)rootView.findViewById(R.id.kk_tool_battery_bg);
		batteryText = (TextView)rootView.findViewById(R.id.kk_tool_text2);

		toolLayout5.setOnClickListener(this);
		toolLayout4.setOnClickListener(this);
		toolLayout3.setOnClickListener(this);
		toolLayout2.setOnClickListener(this);
		toolLayout1.setOnClickListener(this);
		iconProvider = LauncherAppState.getInstance().getIconCache();
		// setOnClickListener makes a view clickable, so all five slots are disabled only after
		// listeners are set. Slots 3 to 5 keep their listener but never deliver clicks.
		clearBackground(toolImage5);
		clearBackground(toolImage4);
		clearBackground(toolImage3);
		clearBackground(toolImage2);
		clearBackground(toolImage1);
		toolLayout5.setClickable(false);
		toolLayout4.setClickable(false);
		toolLayout3.setClickable(false);
		toolLayout2.setClickable(false);
		toolLayout1.setClickable(false);
		// Layout 1
		toolLayout1.setClickable(true);
		toolImage1.setImageResource(R.drawable.kk_cleaner);
		// Layout 2
		toolLayout2.setClickable(true);
		batteryBackground.setBackgroundResource(R.drawable.kk_tool_battery_bg);
		// The battery image stays fixed at full; only the percentage text changes.
		toolImage2.setImageResource(R.drawable.ic_qs_stat_sys_battery_100);
	}
	
	private static void clearBackground(ImageView view) {
		if (view != null) {
			// View.setBackground exists from API 16, and older versions use setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= 16) {
				view.setBackground(null);
			} else {
				view.setBackgroundDrawable(null);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v == toolLayout2) {
			// Battery Saver
			EventLogger.logEvent("Research", "BSaver_clickFromSidebar");
			LauncherSetting.openBatterySaver(context);
			notifyHost();
			EventLogger.logEvent("Sidebar", "Battery");
		}
		if (v == toolLayout1) {
			// Cleaner app: launch it if installed, otherwise offer it
			try {
				// An installed cleaner is opened, otherwise its store listing is shown. If either
				// call throws, notifyHost is skipped but the event is still logged.
				if (SystemUtils.isPackageInstalled(context, "com.kk.cleaner")) {
					SystemUtils.openPackage(context, "com.kk.cleaner");
				} else {
					SystemUtils.openGooglePlay(context, "com.kk.cleaner");
				}
				notifyHost();
			} catch (Exception e) {}
			EventLogger.logEvent("Sidebar", "kkTool");
		}
	}
	
	private void notifyHost() {
		if (handler != null) {
			handler.obtainMessage(4097).sendToTarget();
		}
	}

	/**
	 * A single receiver instance is kept so that unregistering matches the registration.
	 */
	private BroadcastReceiver batteryReceiver = new BatteryLevelReceiver(this);
	
	/**
	 * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
	 * swallowed here.
	 */
	public void unregisterBatteryReceiver() {
		try {
			if (batteryReceiver != null) {
				context.unregisterReceiver(batteryReceiver);
			}
		} catch (Exception e) {

		}
	}
	
	public void registerBatteryReceiver() {
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current level
		// at once and the text updates immediately.
		context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}
	
	/**
	 * Does the same as unregisterBatteryReceiver.
	 */
	public void release() {
		try {
			if (batteryReceiver != null) {
				context.unregisterReceiver(batteryReceiver);
			}
		} catch (Exception e) {
			
		}
	}
}
