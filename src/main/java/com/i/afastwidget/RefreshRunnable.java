/*
 * When run, reloads the picks configuration into the shared static PicksWidget.pickList using the
 * widget's context.
 */
package com.i.afastwidget;

final class RefreshRunnable
  implements Runnable
{
  final PicksWidget widget;

  RefreshRunnable(PicksWidget widget)
  {
    this.widget = widget;
  }

  public final void run()
  {
    PicksWidget.loadConfig(this.widget.context, PicksWidget.pickList);
  }
}
