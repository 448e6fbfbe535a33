package com.app.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Text clock that redraws on each minute boundary (ClockTicker), at once when the screen comes on
 * (ClockReceiver), and in the new format when the 12/24-hour setting changes (ClockObserver).
 */
public class DigitalClock extends TextView {
	Calendar calendar = Calendar.getInstance();
	String format;
	Handler handler;
	Runnable ticker;
	boolean paused;
	boolean skipNextTick;
	private final ClockReceiver receiver = new ClockReceiver(this);
	private final ClockObserver observer = new ClockObserver(this);

	public DigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The format must be set before the first tick draws the time.
		refreshFormat();
	}

	void initTicker() {
		handler = new Handler();
		ticker = new ClockTicker(this);
	}

	void refreshFormat() {
		// Neither pattern has an AM/PM marker.
		format = DateFormat.is24HourFormat(getContext()) ? "k:mm" : "h:mm";
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Cleared before the ticker starts so its first run is not treated as paused.
		paused = false;
		getContext().registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
		getContext().getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.TIME_12_24), true, observer);
		// A new handler and ticker on each attach; detach removes only this ticker's callbacks.
		initTicker();
		// Runs at once so the time shows before the first minute boundary.
		ticker.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		paused = true;
		getContext().unregisterReceiver(receiver);
		getContext().getContentResolver().unregisterContentObserver(observer);
		// Uses the handler created in onAttachedToWindow.
		handler.removeCallbacks(ticker);
	}
}
