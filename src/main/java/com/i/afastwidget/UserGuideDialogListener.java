package com.i.afastwidget;

import android.content.Context;
import android.content.DialogInterface;

import com.app.launcher.LauncherSetting;

final class UserGuideDialogListener
  implements DialogInterface.OnClickListener
{
  UserGuideDialogListener(UserGuideWidget paramUserGuideWidget, Context paramContext)
  {
    this.widget = paramUserGuideWidget;
    this.context = paramContext;
  }

  /**
   * Opens help whichever dialog button sent this, since it is set only as the positive button's
   * listener.
   */
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    LauncherSetting.openHelp(this.context);
  }

  private final Context context;
  final UserGuideWidget widget;
}
