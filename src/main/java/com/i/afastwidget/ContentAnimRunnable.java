/*
 * Plays the icon-down animation on the cleaner widget's content view, with a MenuAnimationListener
 * bound to this runnable. CleanClickListener2 posts it 100 ms after a tap.
 */
package com.i.afastwidget;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.app.launcher.R;

final class ContentAnimRunnable implements Runnable {
    final CleanerWidget2 owner;

    ContentAnimRunnable(CleanerWidget2 widget) {
        owner = widget;
    }

    @Override
    public final void run() {
        Animation animation = AnimationUtils.loadAnimation(owner.context, R.anim.menu_customize_icon_down);
        // Keeps the view at the animation's last frame after it ends.
        animation.setFillAfter(true);
        animation.setAnimationListener(new MenuAnimationListener(this));
        owner.contentView.startAnimation(animation);
    }
}
