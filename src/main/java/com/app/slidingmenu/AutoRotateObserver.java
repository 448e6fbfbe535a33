/*
 * Mirrors the auto-rotate setting onto ShortcutPanelTwo. Each change notification rereads the
 * setting, and only a value of 1 selects the tile with a fully opaque label; any other value dims
 * the label to half.
 */
package com.app.slidingmenu;

import android.database.ContentObserver;
import android.os.Handler;

import com.i.launcher.util.SystemUtils;

final class AutoRotateObserver extends ContentObserver {
	  final ShortcutPanelTwo panel;
	  
	  AutoRotateObserver(ShortcutPanelTwo panel, Handler handler) {
	    super(handler);
	    this.panel = panel;
	  }
	  
	  @Override
	  public final void onChange(boolean selfChange) {
	    super.onChange(selfChange);
	    boolean enabled = SystemUtils.getAutoRotation(this.panel.context) == 1;
	    this.panel.autoRotateLayout.setSelected(enabled);
	    this.panel.autoRotateText.setAlpha(enabled ? 1.0F : 0.5F);
	  }
	}
