/*
 * First page of the sidebar shortcut panel, with tiles for wifi, mobile data, ringer mode,
 * brightness and airplane mode. The constructor inflates the layout, reads the current system
 * state into the tiles, and registers receivers and a brightness observer; these write back into
 * the package-private fields here, and unregisterReceivers removes them. Clicks toggle a tile from
 * its own selected state through SystemUtils, while ringerLevel and brightnessLevel cycle through
 * fixed icon arrays. A selected tile shows a fully opaque label, and an unselected one a
 * half-transparent label.
 */
package com.app.slidingmenu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.app.launcher.R;
import com.i.launcher.util.EventLogger;
import com.i.launcher.util.Slog;
import com.i.launcher.util.SystemUtils;
import com.i.launcher.usage.FontPrefs;

public final class ShortcutPanelOne extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
  /**
   * Target for message 4097, which is sent after opening a settings screen; it may be null.
   */
  private Handler handler;
  private View rootView;
  /**
   * Used for inflation, system services and registration; the receiver classes in this package
   * read it through the panel.
   */
  Context context;
  /**
   * The package-private tile views are written directly by the receiver classes.
   */
  LinearLayout wifiLayout;
  LinearLayout dataLayout;
  private LinearLayout ringerLayout;
  private LinearLayout moonLayout;
  LinearLayout airplaneLayout;
  private ImageView ringerImage;
  private ImageView moonImage;
  TextView wifiText;
  TextView dataText;
  private TextView ringerText;
  private TextView moonText;
  TextView airplaneText;
  
  /**
   * Index into both brightnessIcons and brightnessValues, from 0 to 3, where 3 is the automatic
   * step.
   */
  int brightnessLevel = 0;
	/**
	 * Parallel to brightnessValues: the same index gives the icon for that brightness step.
	 */
	private int brightnessIcons[] = {
			R.drawable.switch_brightness_low,
			R.drawable.switch_brightness_middle,
			R.drawable.switch_brightness_high,
			R.drawable.switch_brightness_auto,
	  };
	
	// -1 selects automatic brightness
	private int brightnessValues[] = {
			64,
			128,
			192,
			-1,
	};
	
  public ShortcutPanelOne(Context context, Handler handler) {
    super(context);
    this.context = context;
    this.handler = handler;
    // Inflating with this as the root attaches the layout to the panel, and the findViewById calls
    // below search that tree.
    this.rootView = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sliding_bar_shortcut_viewpager_fragment1, this);
    this.wifiLayout = ((LinearLayout)this.rootView.findViewById(R.id.shortcut_layout_wifi));
    this.dataLayout = ((LinearLayout)this.rootView.findViewById(R.id.shortcut_layout_data));
    this.ringerLayout = ((LinearLayout)this.rootView.findViewById(R.id.shortcut_layout_ringer));
    this.moonLayout = ((LinearLayout)this.rootView.findViewById(R.id.shortcut_layout_moon));
    this.airplaneLayout = ((LinearLayout)this.rootView.findViewById(R.id.shortcut_layout_airplane));
    this.ringerImage = ((ImageView)this.rootView.findViewById(R.id.shortcut_img_ringer));
    this.moonImage = ((ImageView)this.rootView.findViewById(R.id.shortcut_img_moon));
    this.wifiText = ((TextView)this.rootView.findViewById(R.id.shortcut_text_wifi));
    this.dataText = ((TextView)this.rootView.findViewById(R.id.shortcut_text_data));
    this.ringerText = ((TextView)this.rootView.findViewById(R.id.shortcut_text_ringer));
    this.moonText = ((TextView)this.rootView.findViewById(R.id.shortcut_text_moon));
    this.airplaneText = ((TextView)this.rootView.findViewById(R.id.shortcut_text_airplane));
    // A null typeface leaves every label in the layout's own font.
    Typeface tf = FontPrefs.getTypeface(this.context);
    if (tf != null) {
      int style = FontPrefs.getTypefaceStyle(this.context);
      this.wifiText.setTypeface(tf, style);
      this.dataText.setTypeface(tf, style);
      this.ringerText.setTypeface(tf, style);
      this.moonText.setTypeface(tf, style);
      this.airplaneText.setTypeface(tf, style);
    } 
    // A failure at any step skips the rest, leaving the later tiles in their layout state;
    // listeners and registrations are still set up after the catch.
    try {
      this.dataLayout.setSelected(SystemUtils.isMobileDataEnabled(this.context));
      this.wifiLayout.setSelected(SystemUtils.isWifiConnected(this.context));
      // ringerLevel is set before applyRingerMode so that later clicks cycle on from the current
      // system mode.
      this.ringerLevel = SystemUtils.getRingerMode(this.context);
      applyRingerMode(this.ringerLevel, false);
      // Also broadcasts the current brightness and sets brightnessLevel to match it.
      onBrightnessProgress(SystemUtils.getScreenBrightness(this.context));
      // The brightness label is shown selected at every level.
      this.moonText.setSelected(true);
      this.airplaneLayout.setSelected(SystemUtils.isAirplaneModeOn(this.context));
      this.airplaneText.setAlpha(SystemUtils.isAirplaneModeOn(this.context) ? 1.0F : 0.5F);
    } catch (Exception e) {}
    this.wifiLayout.setOnClickListener(this);
    this.ringerLayout.setOnClickListener(this);
    this.moonLayout.setOnClickListener(this);
    this.airplaneLayout.setOnClickListener(this);
    this.dataLayout.setOnClickListener(this);
    // Only the wifi tile has a long press, which opens wifi settings.
    this.wifiLayout.setOnLongClickListener(this);
    // Each registration here has a matching removal in unregisterReceivers.
    this.context.registerReceiver(this.ringerReceiver, new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));
    this.context.registerReceiver(this.airplaneReceiver, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
    // One observer watches both the brightness value and the auto-brightness mode, and descendant
    // URIs notify too.
    this.context.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), true, this.brightnessObserver);
    this.context.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE), true, this.brightnessObserver);
    // mobileStateReceiver is registered twice, once for system connectivity changes and once for
    // the launcher's mobile-state action; it tells them apart by action.
    this.context.registerReceiver(this.mobileStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    this.context.registerReceiver(this.mobileStateReceiver, new IntentFilter("con.i.launcher.ACTION_MOBILE_STATE"));
  }
  
  /**
   * Call this once. The brightness observer is nulled after removal, but the broadcast receivers
   * stay referenced, so a second call would unregister them again, and Android throws
   * IllegalArgumentException for that.
   */
  public final void unregisterReceivers() {
    if (this.ringerReceiver != null)
      this.context.unregisterReceiver(this.ringerReceiver); 
    if (this.airplaneReceiver != null)
      this.context.unregisterReceiver(this.airplaneReceiver); 
    if (this.brightnessObserver != null) {
      this.context.getContentResolver().unregisterContentObserver(this.brightnessObserver);
      this.brightnessObserver = null;
    } 
    if (this.mobileStateReceiver != null) {
      this.context.unregisterReceiver(this.mobileStateReceiver);
    }
  }
  
  @Override
  public final void onClick(View view) {
    // The branches are separate ifs, but each compares against a different view, so a click runs
    // at most one of them.
    if (view == this.airplaneLayout) {
      // Before API 17 the setting is written directly and the tile is flipped. From API 17 on, the
      // settings screen is opened instead, and AirplaneModeReceiver updates the tile once the mode
      // changes.
      if (Build.VERSION.SDK_INT < 17) {
        boolean selected = this.airplaneLayout.isSelected();
        SystemUtils.setAirplaneMode(this.context, !selected);
        this.airplaneLayout.setSelected(!selected);
      } else {
        SystemUtils.openAirplaneSettings(this.context);
        sendUpdateMessage();
      } 
      EventLogger.logEvent("Sidebar", "airPlant");
    } 
    if (view == this.wifiLayout) {
      try {
        // Toggles from the tile's selected state, not from a fresh query; MobileStateReceiver
        // resets the tile from the connection state on connectivity changes.
        boolean selected = this.wifiLayout.isSelected();
        SystemUtils.setWifiEnabled(this.context, !selected);
        this.wifiLayout.setSelected(!selected);
        this.wifiText.setAlpha(!selected ? 1.0F : 0.5F);
      } catch (Exception e) {}
      EventLogger.logEvent("Sidebar", "wifi");
    } 
    if (view == this.ringerLayout) {
      // Cycles 0, 1, 2, 0: at the last index the level is set to -1, so the increment wraps it to
      // 0. For example, ringerLevel 2 becomes -1 and then 0, and index 0 of ringerIcons and
      // ringerLabels is shown and applied.
      if (this.ringerLevel >= this.ringerIcons.length - 1) 
        this.ringerLevel = -1; 
      this.ringerLevel++;
      applyRingerMode(this.ringerLevel, true);
      EventLogger.logEvent("Sidebar", "setRingerChange" + this.ringerLevel);
    } 
    if (view == this.moonLayout) {
      // Same wrap over four steps: level 3 becomes 0, and applyBrightnessLevel then broadcasts
      // brightnessValues[0], which is 64.
      if (this.brightnessLevel >= this.brightnessIcons.length - 1) 
        this.brightnessLevel = -1; 
      this.brightnessLevel++;
      applyBrightnessLevel(this.brightnessLevel, true);
      EventLogger.logEvent("Sidebar", "brightness" + this.brightnessLevel);
    } 
    if (view == this.dataLayout) {
      TelephonyManager telMgr = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
      String operatorName = telMgr.getNetworkOperatorName();
      // Without a network operator name, the tile and data state stay unchanged, but the click is
      // still logged.
      if (operatorName != null && operatorName.length() != 0) {
        boolean selected = this.dataLayout.isSelected();
        SystemUtils.setMobileDataEnabled(this.context, !selected);
        this.dataLayout.setSelected(!selected);
        this.dataText.setAlpha(!selected ? 1.0F : 0.5F);
      } 
      EventLogger.logEvent("Sidebar", "data");
    } 
  }
  
  /**
   * Posts message 4097 to the handler given at construction, and does nothing when there is none.
   */
  private void sendUpdateMessage() {
    if (this.handler != null)
      this.handler.obtainMessage(4097).sendToTarget(); 
  }
  
  /**
   * Called from the constructor and from BrightnessObserver with a raw brightness. It rebroadcasts
   * the value, then buckets it: a negative value is automatic (level 3), 0 to 96 is level 0, 97 to
   * 160 is level 1, and above 160 is level 2. For example, 128 gives level 1, the middle icon. The
   * icon is redrawn with live false, so no change broadcast is sent back.
   */
  final void onBrightnessProgress(int brightness) {
		Slog.debug("brightness","brightness2_1: " + brightness);
		Intent intent = new Intent(
				"com.i.launcher.ACTION_TOUCHER_BY_UPDATA_BRIGHTNESS");
		intent.putExtra("extra_change_brightness_progress", brightness);
		context.sendBroadcast(intent);
		if (brightness < 0) {
			brightnessLevel = 3;
		} else if (brightness <= 96) {
			brightnessLevel = 0;
		} else if (brightness <= 160) {
			brightnessLevel = 1;
		} else if (brightness > 160) {
			brightnessLevel = 2;
		}
		Slog.debug("brightness","brightness2_3: " + brightnessLevel);
		applyBrightnessLevel(brightnessLevel, false);
  }
  
  /**
   * These initializers run after super and before the constructor body, so all four objects exist
   * when the constructor registers them.
   */
  private BroadcastReceiver ringerReceiver = new RingerModeReceiver(this);
  private BroadcastReceiver airplaneReceiver = new AirplaneModeReceiver(this);
  /**
   * new Handler() binds to the constructing thread's Looper, so onChange runs on that thread, and
   * the thread must have a Looper.
   */
  private ContentObserver brightnessObserver = new BrightnessObserver(this, new Handler());
  private BroadcastReceiver mobileStateReceiver = new MobileStateReceiver(this);
  
  /**
   * Indexed by ringerLevel from 0 to 2, parallel to ringerLabels; SystemUtils.mapRingerMode turns
   * the same index into a system mode.
   */
  private int ringerIcons[] = {
			R.drawable.switch_ringer_off_vibrate_off,
			R.drawable.switch_ringer_on_vibrate_off,
			R.drawable.switch_ringer_off_vibrate_on,
	  };
	  
private int ringerLabels[] = {
		R.string.ringer_mute,
		R.string.ringer_sound,
		R.string.ringer_vibrate,
};
  
	/**
	 * Set from SystemUtils.getRingerMode by the constructor and RingerModeReceiver, and advanced
	 * by clicks on the ringer tile.
	 */
	int ringerLevel = 0;

  /**
   * level must be 0 to 3, or the array lookups throw. With live true it also broadcasts the
   * matching brightnessValues entry: level 2 sends 192 and level 3 sends -1. With live false only
   * the icon changes.
   */
  private void applyBrightnessLevel(final int level, final boolean live) {
	Slog.debug("brightness","brightness3_1: " + level + "brightness3_2: " + live );
    this.moonImage.setImageResource(this.brightnessIcons[level]);
    if (live) {
      Slog.debug("brightness","brightness3_2");
    	Intent intent = new Intent("com.i.launcher.ACTION_TOUCHER_CHANGE_BRIGHTNESS");
      intent.putExtra("extra_change_brightness_progress", this.brightnessValues[level]);
      this.context.sendBroadcast(intent);
    } 
  }
  
  /**
   * Needs an Activity context because of the casts. A value of -1 switches to automatic mode
   * instead of setting a level. Otherwise the window brightness is set to brightness/255; for
   * example, 128 gives about 0.50.
   */
  public static void setScreenBrightness(final int brightness, final Context context) {
	  Slog.debug("brightness","brightness4_1: " + brightness);
		if (brightness != -1) {
			WindowManager.LayoutParams params = ((Activity) context).getWindow()
					.getAttributes();
			// Dividing by 255.0 rather than 255 avoids integer division, which would give 0 for
			// every value below 255.
			params.screenBrightness = (float) (brightness / 255.0);
			((Activity) context).getWindow()
					.setAttributes(params);
			// The window change above stays in place even if this settings write fails; the
			// failure goes to the tracker and is not rethrown.
			try {
				Slog.debug("brightness","brightness4_2");
				SystemUtils.setScreenBrightness(context.getContentResolver(), brightness);
			} catch (final Exception e) {
				Slog.debug("brightness","brightness4_3");
				EasyTracker.getTracker().trackException(e.getMessage(), false);
			}
		} else {
			try {
				Slog.debug("brightness","brightness4_4");
				// -1 is passed on with the extra true flag, and the window brightness is left
				// untouched.
				SystemUtils.setScreenBrightness(context.getContentResolver(), brightness, true);
			} catch (final Exception e) {
				Slog.debug("brightness","brightness4_5");
				EasyTracker.getTracker().trackException(e.getMessage(), false);
			}
		}
	}
  
  /**
   * Changes only this Activity window's brightness, not the system setting, and context must be an
   * Activity. For example, 64 gives 64 / 255F, about 0.25.
   */
  public static void setWindowBrightness(final int brightness, Context context) {
		final Window window = ((Activity) context).getWindow();
		final WindowManager.LayoutParams params = window.getAttributes();
		params.screenBrightness = (brightness / 255.0F);
		Slog.debug("brightness","brightness2_2: " + params.screenBrightness);
		window.setAttributes(params);
	}

  @Override
  public final boolean onLongClick(View view) {
    if (view == this.wifiLayout) {
      SystemUtils.openWifiSettings(this.context);
      sendUpdateMessage();
    } 
    // A handled long press is consumed, so the click does not also toggle wifi.
    return view == this.wifiLayout;
  }
  
  /**
   * A negative level is ignored. Level 0 leaves the label unselected, and any other level selects
   * it. With apply true, mapRingerMode turns the level into a mode for setRingerMode; the
   * constructor and RingerModeReceiver pass false because their level already came from the
   * system.
   */
  void applyRingerMode(int level, boolean apply) {
    if (level < 0)
      return; 
    this.ringerImage.setImageResource(this.ringerIcons[level]);
    this.ringerText.setText(this.ringerLabels[level]);
    if (level == 0) {
      this.ringerText.setSelected(false);
    } else {
      this.ringerText.setSelected(true);
    } 
    if (apply) {
      int mode = SystemUtils.mapRingerMode(level);
      SystemUtils.setRingerMode(this.context, mode);
    } 
  }
}
