package com.i.afastwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.provider.AlarmClock;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.app.launcher.BaseWidgetLayout;
import com.app.launcher.R;

import java.util.Date;

/**
 * Clock widget that shows hours and minutes as digit images. It follows the time broadcasts while
 * the screen is on, and a tap opens the clock app.
 */
public final class ClockWidget extends BaseWidgetLayout {
	/**
	 * Indexed by digit, so digitIcons[7] is the image for 7.
	 */
	static int[] digitIcons = {R.drawable.clock_digit_0, R.drawable.clock_digit_1, R.drawable.clock_digit_2,
			R.drawable.clock_digit_3, R.drawable.clock_digit_4, R.drawable.clock_digit_5, R.drawable.clock_digit_6,
			R.drawable.clock_digit_7, R.drawable.clock_digit_8, R.drawable.clock_digit_9};

	/**
	 * Bound to the looper of the thread that creates the widget; clockUpdater runs there.
	 */
	Handler handler = new Handler();
	Runnable clockUpdater = new ClockUpdateRunnable(this);
	/**
	 * NEW_TASK lets the intent start from a context that is not an activity.
	 */
	Intent launchIntent = new Intent(AlarmClock.ACTION_SHOW_ALARMS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	ImageView hourTens;
	ImageView hourOnes;
	ImageView minuteTens;
	ImageView minuteOnes;
	private final BroadcastReceiver refreshReceiver = new RefreshReceiver(this);
	private final BroadcastReceiver screenReceiver = new ScreenReceiver(this);
	private boolean ticking;

	public ClockWidget(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.clock_widget, this);
		hourTens = (ImageView) findViewById(R.id.clock_hour_tens);
		hourOnes = (ImageView) findViewById(R.id.clock_hour_ones);
		minuteTens = (ImageView) findViewById(R.id.clock_minute_tens);
		minuteOnes = (ImageView) findViewById(R.id.clock_minute_ones);
		setOnClickListener(new ShortcutClickListener(this));
	}

	/** After each redraw the time is also given as text, for accessibility. */
	static void onClockUpdated(ClockWidget widget) {
		widget.setContentDescription(DateFormat.getTimeFormat(widget.getContext()).format(new Date()));
	}

	final void startTicking() {
		// A second start does nothing, so refreshReceiver is never registered twice.
		if (ticking)
			return;
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		getContext().registerReceiver(refreshReceiver, filter);
		ticking = true;
	}

	final void stopTicking() {
		// Unregistering a receiver that is not registered throws, hence the flag check.
		if (ticking)
			getContext().unregisterReceiver(refreshReceiver);
		ticking = false;
		// Also drops a pending redraw, so none runs after stopping.
		handler.removeCallbacks(clockUpdater);
	}

	@Override
	protected final void onAttachedToWindow() {
		super.onAttachedToWindow();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		getContext().registerReceiver(screenReceiver, filter);
		// Draws the time at once instead of waiting up to a minute for the next TIME_TICK.
		handler.post(clockUpdater);
		startTicking();
	}

	@Override
	protected final void onDetachedFromWindow() {
		stopTicking();
		// Registered unconditionally on attach, so it is removed unconditionally here; attach and
		// detach must stay paired.
		getContext().unregisterReceiver(screenReceiver);
		super.onDetachedFromWindow();
	}
}
