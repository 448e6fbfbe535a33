/*
 * On tap, opens the activity that lists all picks using the widget's context, then logs the tap as
 * an outside-item click tagged downbutton.
 */
package com.i.afastwidget;

import android.view.View;

import com.app.launcher.LauncherSetting;

final class DownButtonClickListener
  implements View.OnClickListener
{
  final PicksWidget widget;

  DownButtonClickListener(PicksWidget widget)
  {
    this.widget = widget;
  }

  public final void onClick(View view)
  {
	  PicksShowAllActivity.start(this.widget.context);
	  LauncherSetting.logEvent("clickOutsideItem", "downbutton");
  }
}
