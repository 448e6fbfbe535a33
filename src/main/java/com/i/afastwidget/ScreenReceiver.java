package com.i.afastwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class ScreenReceiver extends BroadcastReceiver
{
  ScreenReceiver(ClockWidget clockWidget)
  {
    this.widget = clockWidget;
  }

  /**
   * On screen on, refreshes and restarts ticking only when the widget window is visible; on
   * screen off, stops ticking.
   */
  public final void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if (action.equals(Intent.ACTION_SCREEN_ON))
    {
      if (this.widget.getWindowVisibility() != View.VISIBLE)
        return;
      if ((this.widget.clockUpdater != null) && (this.widget.handler != null))
        this.widget.handler.post(this.widget.clockUpdater);
      this.widget.startTicking();
      return;
    }
    if (action.equals(Intent.ACTION_SCREEN_OFF))
    {
      this.widget.stopTicking();
    }
  }

  final ClockWidget widget;
}
