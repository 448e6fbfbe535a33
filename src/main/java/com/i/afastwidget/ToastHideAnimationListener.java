/*
 * When the toast's hide animation ends, makes its message, root layout and icon invisible, then
 * sends message 3 so ToastHandler removes the view from the window. Below API level 21 it also
 * refreshes the notification through NotificationService.
 */
package com.i.afastwidget;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

import com.welrovan.tools.NotificationService;

final class ToastHideAnimationListener
  implements Animation.AnimationListener
{
  ToastHideAnimationListener(CleanToastView view)
  {
    this.view = view;
  }

  public final void onAnimationEnd(Animation animation)
  {
    this.view.messageText.setVisibility(View.INVISIBLE);
    this.view.rootLayout.setVisibility(View.INVISIBLE);
    this.view.toastIcon.setVisibility(View.INVISIBLE);
    this.view.handler.sendEmptyMessage(3);
    if (Build.VERSION.SDK_INT < 21)
    {
      NotificationService.updateNotification(this.view.getContext());
    }
  }

  public final void onAnimationRepeat(Animation animation)
  {
  }

  public final void onAnimationStart(Animation animation)
  {
  }

  final CleanToastView view;
}
