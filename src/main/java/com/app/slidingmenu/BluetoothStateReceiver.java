/*
 * Resyncs ShortcutPanelTwo's bluetooth tile on each state-change broadcast by asking SystemUtils
 * whether bluetooth is on, ignoring the intent's extras. Errors are swallowed, so the tile keeps
 * its previous look.
 */
package com.app.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.i.launcher.util.SystemUtils;

final class BluetoothStateReceiver extends BroadcastReceiver {
	final ShortcutPanelTwo panel;
	
	BluetoothStateReceiver(ShortcutPanelTwo panel) {
		this.panel = panel;
	}
	
	  @Override
	  public final void onReceive(Context context, Intent intent) {
	    try {
	      boolean enabled = SystemUtils.isBluetoothEnabled();
	      this.panel.bluetoothLayout.setSelected(enabled);
	      this.panel.bluetoothText.setAlpha(enabled ? 1.0F : 0.5F);
	    } catch (Exception e) {}
	  }
	}
