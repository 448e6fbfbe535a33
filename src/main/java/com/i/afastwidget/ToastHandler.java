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
      this.view.show();
      return;
    case 2:
      this.view.hide();
      return;
    case 3:
      this.view.removeFromWindow();
      return;
    default:
      return;
    }
  }

  final CleanToastView view;
}
