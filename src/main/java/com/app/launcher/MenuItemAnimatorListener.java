/*
 * When the animation ends, the menu item gets its fixed icon back; start, repeat and cancel do
 * nothing.
 */
package com.app.launcher;

import android.animation.Animator;
import android.view.MenuItem;

final class MenuItemAnimatorListener
    implements android.animation.Animator.AnimatorListener
{

    MenuItemAnimatorListener(LauncherSetting settings, MenuItem item)
    {
        this.settings = settings;
        this.item = item;
    }

    @Override
    public final void onAnimationCancel(Animator animator)
    {
    }

    @Override
    public final void onAnimationEnd(Animator animator)
    {
        item.setIcon(R.drawable.setting_prime_before_buy);
        // Clearing the action view lets the icon set above show in place of the view used during
        // the animation.
        item.setActionView(null);
    }

    @Override
    public final void onAnimationRepeat(Animator animator)
    {
    }

    @Override
    public final void onAnimationStart(Animator animator)
    {
    }

    final LauncherSetting settings;
    private final MenuItem item;
}
