/*
 * Drives the clean toast view by message code: 1 shows it, 2 hides it and 3 removes it from the
 * window; other codes are ignored.
 */
package com.i.afastwidget;

import android.os.Handler;
import android.os.Message;

final class ToastHandler extends Handler
{
  ToastHandler(CleanToastView view)
  {
    this.view = view;
  }

  public final void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what)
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
