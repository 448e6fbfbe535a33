package com.i.afastwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.app.launcher.BaseWidgetLayout;
import com.app.launcher.R;

@RemoteViews.RemoteView
public final class BatteryWidget extends BaseWidgetLayout {

	/**
	 * Registered on attach and unregistered on detach; the two must stay paired, or
	 * unregisterReceiver throws.
	 */
	private final BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

	private TextView percentText;
	private ImageView chargingIcon;
	private ImageView percentBar;
	private FrameLayout batteryView;
	private LinearLayout percentContainer;
	private int rightMargin;
	private int barHeight;
	private int barWidth;
	Context context;

	public BatteryWidget(Context context) {
		super(context);
		LayoutInflater factory = LayoutInflater.from(context);
		factory.inflate(R.layout.battery_icon, this);
		batteryView = (FrameLayout) findViewById(R.id.battery_view);
		chargingIcon = (ImageView) findViewById(R.id.battery_charging);
		percentBar = (ImageView) findViewById(R.id.battery_percent);
		percentContainer = (LinearLayout) findViewById(R.id.battery_percent_linearLayout);
		percentText = (TextView) findViewById(R.id.battery_percent_text);
		this.context = context;
		batteryView.setOnClickListener(new BatterySaverClickListener(this));
	}

	/**
	 * status is compared against BATTERY_STATUS values, so callers pass EXTRA_STATUS. The level
	 * is clamped to the range 0 to 100.
	 */
	protected final void setBatteryState(int level, int status) {
		percentText.setVisibility(View.VISIBLE);
		percentBar.setVisibility(View.VISIBLE);
		if (level > 100) {
			level = 100;
		}
		if (level < 0) {
			level = 0;
		}

		percentText.setText(new StringBuilder(String.valueOf(level)).append("%")
				.toString());

		if (BatteryManager.BATTERY_STATUS_CHARGING == status
				|| status == BatteryManager.BATTERY_STATUS_FULL) {
			chargingIcon.setVisibility(View.VISIBLE);
		} else {
			chargingIcon.setVisibility(View.INVISIBLE);
		}

		// Sizes scale with the measured height, e.g. height 56 gives a bar 30 wide and 26 high
		// with a right margin of 13. Before measurement the height is 0, so every size becomes 0.
		barWidth = batteryView.getMeasuredHeight() * 30 / 56;
		rightMargin = batteryView.getMeasuredHeight() * 13 / 56;
		barHeight = batteryView.getMeasuredHeight() * 26 / 56;

		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) percentBar
				.getLayoutParams();
		layoutParams.rightMargin = rightMargin;
		layoutParams.bottomMargin = barHeight;
		// The fill is in proportion to the level: 30 wide at 50% gives 15.
		layoutParams.width = barWidth * level / 100;
		percentBar.setLayoutParams(layoutParams);

		ViewGroup.MarginLayoutParams containerParams = (ViewGroup.MarginLayoutParams) percentContainer
				.getLayoutParams();
		containerParams.height = barHeight;
		percentContainer.setLayoutParams(containerParams);

		if (BatteryManager.BATTERY_STATUS_FULL == status) {
			chargingIcon.setVisibility(View.VISIBLE);
		}

		ViewGroup.MarginLayoutParams chargingLayoutParams = (ViewGroup.MarginLayoutParams) chargingIcon
				.getLayoutParams();
		chargingLayoutParams.leftMargin = batteryView.getMeasuredHeight() * 41 / 112;
		chargingLayoutParams.bottomMargin = batteryView.getMeasuredHeight() * 27 / 56;
		chargingIcon.setLayoutParams(chargingLayoutParams);

		// Red for 0 to 5, yellow for 6 to 20, green for 21 to 100.
		if (level >= 0 && level <= 5) {
			percentBar.setBackgroundColor(getResources().getColor(
					R.color.battery_main_bg_red));
		} else if (level > 5 && level <= 20) {
			percentBar.setBackgroundColor(getResources().getColor(
					R.color.battery_main_bg_yellow));
		} else if (level > 20 && level <= 100) {
			percentBar.setBackgroundColor(getResources().getColor(
					R.color.battery_main_bg_green));
		}
	}

	@Override
	protected final void onAttachedToWindow() {
		context.registerReceiver(batteryReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		super.onAttachedToWindow();
	}

	public final void refresh() {
		// A null receiver returns the sticky battery intent without registering anything. It can
		// be null if no sticky intent exists, and getAction() would then throw.
		Intent batteryStatus = context.registerReceiver(null, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		if (batteryStatus.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
			setBatteryState(
					batteryStatus
							.getIntExtra(BatteryManager.EXTRA_LEVEL, 0),
					batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, 0));
		}
	}

	@Override
	protected final void onWindowVisibilityChanged(int visible) {
		if (visible == View.VISIBLE) {
			Intent batteryStatus = context.registerReceiver(null,
					new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			if (batteryStatus.getAction().equals(
					Intent.ACTION_BATTERY_CHANGED)) {
				setBatteryState(
						batteryStatus.getIntExtra(
								BatteryManager.EXTRA_LEVEL, 0),
						batteryStatus
								.getIntExtra(BatteryManager.EXTRA_STATUS, 0));
			}
		}
		super.onWindowVisibilityChanged(visible);
	}

	@Override
	protected final void onDetachedFromWindow() {
		context.unregisterReceiver(batteryReceiver);
		super.onDetachedFromWindow();
	}

}
