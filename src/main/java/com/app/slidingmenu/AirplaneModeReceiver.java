/*
 * Keeps the airplane tile of ShortcutPanelOne in step with the system. On each broadcast it
 * rereads airplane mode from the panel's context and ignores the intent's extras. The tile is
 * selected with a fully opaque label when the mode is on, and half transparent when it is off.
 */
package com.app.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.i.launcher.util.SystemUtils;

final class AirplaneModeReceiver extends BroadcastReceiver {
	  final ShortcutPanelOne panel;
	  
	  AirplaneModeReceiver(ShortcutPanelOne panel) {
	    this.panel = panel;
	  }
	  
	  @Override
	  public final void onReceive(Context context, Intent intent) {
	    try {
	      boolean enabled = SystemUtils.isAirplaneModeOn(this.panel.context);
	      this.panel.airplaneLayout.setSelected(enabled);
	      this.panel.airplaneText.setAlpha(enabled ? 1.0F : 0.5F);
	    } catch (Exception e) {}
	  }
	}
