package com.i.afastwidget;

import android.os.Build;
import android.view.animation.Animation;

import com.welrovan.tools.NotificationService;

final class ToastAnimationListener
  implements Animation.AnimationListener
{
  ToastAnimationListener(CleanToastView paramCleanToastView)
  {
    this.view = paramCleanToastView;
  }

  /**
   * Hides the toast views, then asks the handler to reset; below API 21 also refreshes the
   * notification.
   */
  public final void onAnimationEnd(Animation paramAnimation)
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

  public final void onAnimationRepeat(Animation paramAnimation)
  {
  }

  public final void onAnimationStart(Animation paramAnimation)
  {
  }

  final CleanToastView view;
}
