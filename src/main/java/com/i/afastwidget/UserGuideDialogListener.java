/*
 * Handles the dialog's more-help button by opening help with the stored context; which is ignored
 * because showGuideDialog sets this listener only as the positive button.
 */
package com.i.afastwidget;

import android.content.Context;
import android.content.DialogInterface;

import com.app.launcher.LauncherSetting;

final class UserGuideDialogListener
  implements DialogInterface.OnClickListener
{
  UserGuideDialogListener(UserGuideWidget widget, Context context)
  {
    this.widget = widget;
    this.context = context;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    LauncherSetting.openHelp(this.context);
  }

  private final Context context;
  final UserGuideWidget widget;
}
