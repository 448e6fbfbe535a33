package com.i.afastwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Passes each battery broadcast's level and status on to the widget.
 */
final class BatteryReceiver extends BroadcastReceiver {
	final BatteryWidget widget;

	BatteryReceiver(BatteryWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Other actions are ignored. A missing level or status extra is passed on as 0.
		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction()))
			widget.setBatteryState(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0),
					intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0));
	}
}
