/*
 * On any broadcast it receives, posts the clock widget's clockUpdater to the widget's handler, so
 * the digits redraw on that handler's thread.
 */
package com.i.afastwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RefreshReceiver extends BroadcastReceiver
{
  RefreshReceiver(ClockWidget clockWidget)
  {
    this.widget = clockWidget;
  }

  public final void onReceive(Context context, Intent intent)
  {
    this.widget.handler.post(this.widget.clockUpdater);
  }

  final ClockWidget widget;
}
