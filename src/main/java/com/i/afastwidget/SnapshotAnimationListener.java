package com.i.afastwidget;

import android.view.animation.Animation;

/**
 * Hides the cleaner's flying logo snapshot once its animation ends.
 */
final class SnapshotAnimationListener implements Animation.AnimationListener {
	final CleanerWidget2 widget;

	SnapshotAnimationListener(CleanerWidget2 widget) {
		this.widget = widget;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Acts only on end, so the snapshot stays visible for the whole animation.
		widget.hideSnapshot();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
