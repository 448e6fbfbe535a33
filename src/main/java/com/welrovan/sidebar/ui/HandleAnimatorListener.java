package com.welrovan.sidebar.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** After a collapse, shows the thin overlay look of the handle at full size. */
final class HandleAnimatorListener extends AnimatorListenerAdapter {
	final HandleOverlay overlay;
	final boolean show;
	private boolean cancelled;

	HandleAnimatorListener(HandleOverlay overlay, boolean show) {
		this.overlay = overlay;
		this.show = show;
	}

	public final void onAnimationCancel(Animator animation) {
		cancelled = true;
	}

	/**
	 * Only after a collapse that ran to its end; a cancelled one leaves the view to whatever
	 * animation replaced it.
	 */
	public final void onAnimationEnd(Animator animation) {
		if (!show && !cancelled) {
			overlay.handleView.setImageDrawable(overlay.currentIcon);
			overlay.handleView.setScaleX(1.0F);
		}
	}
}
