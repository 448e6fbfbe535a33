/*
 * On tap, logs a research event and then calls LauncherSetting.openBatterySaver with the widget's
 * context.
 */
package com.i.afastwidget;

import android.view.View;

import com.app.launcher.LauncherSetting;
import com.i.launcher.util.EventLogger;

final class BatterySaverClickListener
  implements View.OnClickListener
{
  BatterySaverClickListener(BatteryWidget widget)
  {
    this.widget = widget;
  }

  public final void onClick(View view)
  {
    EventLogger.logEvent("Research","BSaver_clickFromDesktop");
    LauncherSetting.openBatterySaver(widget.context);
  }

  final BatteryWidget widget;
}
