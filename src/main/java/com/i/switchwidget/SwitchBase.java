package com.i.switchwidget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * A quick-switch tile: shows a device setting's state on its icon and toggles it. The base keeps
 * the last state set and dims the tile while it is off.
 */
public abstract class SwitchBase {
	private final Activity activity;
	private int state;
	protected String label;
	/** The tile showing this switch, set by whoever lays the tiles out. */
	public View switchView;

	public SwitchBase(Activity activity) {
		this.activity = activity;
	}

	public Context getContext() {
		return activity;
	}

	public int getState() {
		return state;
	}

	/**
	 * Only stores the value; onStateChanged is not called from here.
	 */
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Half opacity when newState is 0, full otherwise; nothing happens until switchView is set.
	 * oldState is not read.
	 */
	public void onStateChanged(int oldState, int newState) {
		if (switchView != null) {
			switchView.setAlpha(newState == 0 ? 0.5F : 1.0F);
		}
	}

	public abstract void attachIcon(ImageView view);

	public abstract void toggle();

	public abstract void detach();

	public abstract String getLabel();
}
