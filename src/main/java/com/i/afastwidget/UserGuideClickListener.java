/*
 * On tap, logs a clickGuide event and then opens the user guide dialog with the context captured
 * at construction, not the tapped view's.
 */
package com.i.afastwidget;

import android.content.Context;
import android.view.View;

import com.app.launcher.LauncherSetting;

final class UserGuideClickListener
  implements View.OnClickListener
{
  UserGuideClickListener(UserGuideWidget widget, Context context)
  {
    this.widget = widget;
    this.context = context;
  }

  public final void onClick(View view)
  {
    LauncherSetting.logEvent("clickGuide");
    UserGuideWidget.showGuideDialog(this.widget, this.context);
  }

  private final Context context;
  final UserGuideWidget widget;
}
