package com.i.afastwidget;

import android.view.View;

final class CleanClickListener
  implements View.OnClickListener
{
  CleanClickListener(CleanerWidget paramCleanerWidget)
  {
    this.widget = paramCleanerWidget;
  }

  public final void onClick(View paramView)
  {
    // Ignores clicks while a clean is running; busy is set in onPreExecute and cleared in
    // onPostExecute.
    if (this.widget.busy)
      return;
    this.widget.startCleanTask();
  }

  final CleanerWidget widget;
}
