package com.i.afastwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Pauses pick rotation when the screen turns off and restarts it, bumping rotation, when the
 * screen turns on.
 */
final class ScreenStateReceiver extends BroadcastReceiver {
	final PicksWidget widget;

	ScreenStateReceiver(PicksWidget widget) {
		super();
		this.widget = widget;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ((intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
				&& (widget.handler != null) && (widget.rotateTask != null)) {
			widget.handler.removeCallbacks(widget.rotateTask);
		}
		if ((intent.getAction().equals(Intent.ACTION_SCREEN_ON))
				&& (widget.handler != null) && (widget.rotateTask != null)) {
			widget.rotation += 1;
			widget.handler.post(widget.rotateTask);
		}
	}
}
