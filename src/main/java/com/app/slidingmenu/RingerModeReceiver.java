/*
 * On each ringer-mode broadcast, stores SystemUtils' ringer mode as the panel's ringer level. It
 * then redraws the ringer tile with apply false, so the mode is not written back.
 */
package com.app.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.i.launcher.util.SystemUtils;

final class RingerModeReceiver extends BroadcastReceiver {
	  final ShortcutPanelOne panel;

	  RingerModeReceiver(ShortcutPanelOne panel) {
	    this.panel = panel;
	  }
	  
	  @Override
	  public final void onReceive(Context context, Intent intent) {
	    this.panel.ringerLevel = SystemUtils.getRingerMode(context);
	    this.panel.applyRingerMode(this.panel.ringerLevel, false);
	  }
	}
