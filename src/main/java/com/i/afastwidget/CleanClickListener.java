/*
 * Starts a memory clean on tap, but ignores taps while busy is set; CleanTask sets it in
 * onPreExecute and clears it in onPostExecute.
 */
package com.i.afastwidget;

import android.view.View;

final class CleanClickListener
  implements View.OnClickListener
{
  CleanClickListener(CleanerWidget widget)
  {
    this.widget = widget;
  }

  public final void onClick(View view)
  {
    if (this.widget.busy)
      return;
    this.widget.startCleanTask();
  }

  final CleanerWidget widget;
}
