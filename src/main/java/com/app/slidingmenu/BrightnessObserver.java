/*
 * Forwards screen-brightness setting changes to ShortcutPanelOne.onBrightnessProgress, which
 * rebroadcasts the value and picks the brightness icon; the panel registers it for both brightness
 * settings.
 */
package com.app.slidingmenu;

import android.database.ContentObserver;
import android.os.Handler;

import com.i.launcher.util.Slog;
import com.i.launcher.util.SystemUtils;

final class BrightnessObserver extends ContentObserver {
	  final ShortcutPanelOne panel;
	  
	  BrightnessObserver(ShortcutPanelOne panel, Handler handler) {
	    super(handler);
	    this.panel = panel;
	  }
	  
	  @Override
	  public final void onChange(boolean selfChange) {
	    try {
	      Slog.debug("brightness","brightness6_1: " + SystemUtils.getScreenBrightness(this.panel.context));
	      this.panel.onBrightnessProgress(SystemUtils.getScreenBrightness(this.panel.context));
	    } catch (Exception e) {
	    	// A failed read or update is only logged, so the icon keeps its last level.
	    	Slog.debug("brightness","brightness6_2");
	    } 
	  }
	}
