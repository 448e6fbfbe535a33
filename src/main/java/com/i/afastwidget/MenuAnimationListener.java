package com.i.afastwidget;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.app.launcher.R;

/**
 * Once the cleaner's press-down animation ends, plays the release animation on the same content.
 */
final class MenuAnimationListener implements Animation.AnimationListener {
	final ContentAnimRunnable runnable;

	MenuAnimationListener(ContentAnimRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		Animation up = AnimationUtils.loadAnimation(runnable.owner.context, R.anim.menu_customize_icon_up);
		// Fill-after holds the content at the release animation's last frame instead of snapping
		// back when it ends.
		up.setFillAfter(true);
		runnable.owner.contentView.startAnimation(up);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
