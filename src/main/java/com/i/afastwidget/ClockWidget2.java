package com.i.afastwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.provider.AlarmClock;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.app.launcher.BaseWidgetLayout;
import com.app.launcher.R;

/**
 * Clock widget with hour and minute hands. It follows the time broadcasts while the screen is on,
 * and a tap opens the clock app.
 */
public final class ClockWidget2 extends BaseWidgetLayout {
	/**
	 * Bound to the looper of the thread that creates the widget; tickRunnable runs there.
	 */
	Handler handler = new Handler();
	Runnable tickRunnable = new ClockRunnable(this);
	Intent shortcutIntent = new Intent(AlarmClock.ACTION_SHOW_ALARMS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	ImageView hourHand;
	ImageView minuteHand;
	private final BroadcastReceiver updateReceiver = new UpdateReceiver(this);
	private final BroadcastReceiver screenReceiver = new ScreenReceiver2(this);
	private boolean ticking;

	public ClockWidget2(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.clock_widget2, this);
		hourHand = (ImageView) findViewById(R.id.clock_hour_hand);
		minuteHand = (ImageView) findViewById(R.id.clock_minute_hand);
		setOnClickListener(new ShortcutClickListener2(this));
	}

	final void startTicking() {
		// A second start does nothing, so updateReceiver is never registered twice.
		if (ticking)
			return;
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		getContext().registerReceiver(updateReceiver, filter);
		ticking = true;
	}

	final void stopTicking() {
		// Unregistering a receiver that is not registered throws, hence the flag check.
		if (ticking)
			getContext().unregisterReceiver(updateReceiver);
		ticking = false;
		// Also drops a pending redraw, so none runs after stopping.
		handler.removeCallbacks(tickRunnable);
	}

	@Override
	protected final void onAttachedToWindow() {
		super.onAttachedToWindow();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		getContext().registerReceiver(screenReceiver, filter);
		// Sets the hands at once rather than waiting up to a minute for the next tick.
		handler.post(tickRunnable);
		startTicking();
	}

	@Override
	protected final void onDetachedFromWindow() {
		stopTicking();
		// Pairs with the unconditional registration in onAttachedToWindow.
		getContext().unregisterReceiver(screenReceiver);
		super.onDetachedFromWindow();
	}
}
