package com.i.afastwidget;

import android.os.Handler;
import android.os.Message;

final class ToastHandler extends Handler
{
  ToastHandler(CleanToastView paramCleanToastView)
  {
    this.view = paramCleanToastView;
  }

  /**
   * Message 1 shows the toast, 2 dismisses it, 3 resets it; others are ignored.
   */
  public final void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    switch (paramMessage.what)
    {
    case 1:
      this.view.showToast();
      return;
    case 2:
      this.view.dismissToast();
      return;
    case 3:
      CleanToastView.resetToast(this.view);
      return;
    default:
      return;
    }
  }

  final CleanToastView view;
}
