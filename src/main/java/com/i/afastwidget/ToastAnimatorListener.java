package com.i.afastwidget;

import android.animation.Animator;

final class ToastAnimatorListener
  implements Animator.AnimatorListener
{
  ToastAnimatorListener(CleanToastView paramCleanToastView)
  {
    this.view = paramCleanToastView;
  }

  /**
   * Both cancel and end dismiss the toast 1.5 seconds later.
   */
  public final void onAnimationCancel(Animator paramAnimator)
  {
    this.view.handler.sendEmptyMessageDelayed(2, 1500L);
  }

  public final void onAnimationEnd(Animator paramAnimator)
  {
    this.view.handler.sendEmptyMessageDelayed(2, 1500L);
  }

  public final void onAnimationRepeat(Animator paramAnimator)
  {
  }

  public final void onAnimationStart(Animator paramAnimator)
  {
  }

  final CleanToastView view;
}
