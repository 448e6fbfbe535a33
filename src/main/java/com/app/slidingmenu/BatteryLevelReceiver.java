/*
 * Writes the battery level from each battery broadcast into the owning tool sidebar's text: a
 * level of 57 shows "57%", and an intent with no level shows "0%".
 */
package com.app.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BatteryLevelReceiver extends BroadcastReceiver {
	
	final ToolSidebarView owner;

	BatteryLevelReceiver(ToolSidebarView view) {
		owner = view;
	}

	public final void onReceive(Context context, Intent intent) {
		int level = intent.getIntExtra("level", 0);
		owner.batteryText.setText(new StringBuilder(String.valueOf(level)).append("%").toString());
	}
}
