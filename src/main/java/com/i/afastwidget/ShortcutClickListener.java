/*
 * On tap, starts the clock widget's launchIntent through the widget's context; when launchIntent
 * is null the tap does nothing.
 */
package com.i.afastwidget;

import android.view.View;

final class ShortcutClickListener
  implements View.OnClickListener
{
  ShortcutClickListener(ClockWidget clockWidget)
  {
    this.widget = clockWidget;
  }

  public final void onClick(View view)
  {
    if (this.widget.launchIntent != null)
    {
      this.widget.getContext().startActivity(this.widget.launchIntent);
    }
  }

  final ClockWidget widget;
}
