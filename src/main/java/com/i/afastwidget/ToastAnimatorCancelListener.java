package com.i.afastwidget;

import android.animation.Animator;
import android.os.Build;

import com.welrovan.tools.NotificationService;

/**
 * Animator twin of ToastAnimationListener, acting only on end; cancel does nothing here.
 */
final class ToastAnimatorCancelListener
  implements Animator.AnimatorListener
{
  ToastAnimatorCancelListener(CleanToastView paramCleanToastView)
  {
    this.view = paramCleanToastView;
  }

  public final void onAnimationCancel(Animator paramAnimator)
  {
  }

  public final void onAnimationEnd(Animator paramAnimator)
  {
    this.view.messageText.setVisibility(4);
    this.view.rootLayout.setVisibility(4);
    this.view.toastIcon.setVisibility(4);
    this.view.handler.sendEmptyMessage(3);
    if (Build.VERSION.SDK_INT < 21)
    {
      NotificationService.updateNotification(this.view.getContext());
    }
  }

  public final void onAnimationRepeat(Animator paramAnimator)
  {
  }

  public final void onAnimationStart(Animator paramAnimator)
  {
  }

  final CleanToastView view;
}
