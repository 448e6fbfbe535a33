/*
 * On end, hides the message, root layout and icon and queues message 3 so ToastHandler removes the
 * view from the window. On API levels below 21 it also refreshes the notification through
 * NotificationService.
 */
package com.i.afastwidget;

import android.animation.Animator;
import android.os.Build;
import android.view.View;

import com.welrovan.tools.NotificationService;

/**
 * Animator twin of ToastHideAnimationListener, acting only on end; cancel does nothing here.
 */
final class ToastHideAnimatorListener
  implements Animator.AnimatorListener
{
  ToastHideAnimatorListener(CleanToastView view)
  {
    this.view = view;
  }

  public final void onAnimationCancel(Animator animator)
  {
  }

  public final void onAnimationEnd(Animator animator)
  {
    this.view.messageText.setVisibility(View.INVISIBLE);
    this.view.rootLayout.setVisibility(View.INVISIBLE);
    this.view.toastIcon.setVisibility(View.INVISIBLE);
    // Removal goes through the handler instead of a direct call, so it runs as a separate queued
    // message.
    this.view.handler.sendEmptyMessage(3);
    if (Build.VERSION.SDK_INT < 21)
    {
      NotificationService.updateNotification(this.view.getContext());
    }
  }

  public final void onAnimationRepeat(Animator animator)
  {
  }

  public final void onAnimationStart(Animator animator)
  {
  }

  final CleanToastView view;
}
