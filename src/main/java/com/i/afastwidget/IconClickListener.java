package com.i.afastwidget;

import android.view.View;

import com.app.launcher.AppNameResolver;
import com.app.launcher.LauncherSetting;
import com.i.launcher.util.SystemUtils;

/**
 * Opens the store page for the clicked icon's package and logs the icon name.
 */
final class IconClickListener
  implements View.OnClickListener
{
  final LoadIconTask task;

  IconClickListener(LoadIconTask task)
  {
    this.task = task;
  }

  public final void onClick(View view)
  {
    // Falls back to the package name alone when it has no referrer.
    String packageWithReferrer = AppNameResolver.buildReferrerUrl(this.task.packageName);
    if (packageWithReferrer != null)
    {
      SystemUtils.openGooglePlay(this.task.widget.context, packageWithReferrer);
    }else{
	  SystemUtils.openGooglePlay(this.task.widget.context, this.task.packageName);    
	}
    LauncherSetting.logEvent("clickOutsideItem", this.task.iconResName);
  }
}
