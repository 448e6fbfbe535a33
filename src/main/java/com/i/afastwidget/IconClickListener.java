package com.i.afastwidget;

import android.content.Context;
import android.view.View;

import com.app.launcher.AppNameResolver;
import com.app.launcher.LauncherSetting;
import com.i.launcher.util.SystemUtils;

/**
 * Opens the store page for the clicked icon's target and logs the icon name.
 */
final class IconClickListener
  implements View.OnClickListener
{
  final LoadIconTask task;

  IconClickListener(LoadIconTask paramLoadIconTask)
  {
    this.task = paramLoadIconTask;
  }

  public final void onClick(View paramView)
  {
    // Falls back to using target as the package name when it cannot be resolved.
    String packagename = AppNameResolver.buildReferrerUrl(this.task.target);
    if (packagename != null)
    {
      SystemUtils.openGooglePlay((Context) this.task.widget.context, packagename);
    }else{
	  SystemUtils.openGooglePlay((Context) this.task.widget.context, this.task.target);    
	}
    LauncherSetting.logEventWithLabel("clickOutsideItem", this.task.iconResName);
  }
}
