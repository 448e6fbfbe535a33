package com.i.afastwidget;

import android.view.animation.Animation;

/**
 * View-animation twin of ToastShowAnimatorListener: once the toast has shown, it is dismissed 1.5
 * seconds later.
 */
final class ToastShowAnimationListener implements Animation.AnimationListener {
	final CleanToastView view;

	ToastShowAnimationListener(CleanToastView view) {
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The delay counts from the end of the show animation, so the toast stays fully shown for
		// 1.5 seconds.
		view.handler.sendEmptyMessageDelayed(2, 1500L);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
