/*
 * Once the show animator ends or is cancelled, queues message 2 after 1500 ms, so ToastHandler
 * hides the toast about 1.5 seconds after it finishes appearing in either case.
 */
package com.i.afastwidget;

import android.animation.Animator;

final class ToastShowAnimatorListener
  implements Animator.AnimatorListener
{
  ToastShowAnimatorListener(CleanToastView view)
  {
    this.view = view;
  }

  public final void onAnimationCancel(Animator animator)
  {
    this.view.handler.sendEmptyMessageDelayed(2, 1500L);
  }

  public final void onAnimationEnd(Animator animator)
  {
    this.view.handler.sendEmptyMessageDelayed(2, 1500L);
  }

  public final void onAnimationRepeat(Animator animator)
  {
  }

  public final void onAnimationStart(Animator animator)
  {
  }

  final CleanToastView view;
}
