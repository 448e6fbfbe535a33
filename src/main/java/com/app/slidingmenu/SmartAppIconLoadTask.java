/*
 * Loads one app icon off the UI thread and applies it to a SmartAppsView slot. doInBackground
 * looks up the first ResolveInfo through the owner's icon cache and then PackageManager.
 * onPostExecute passes the result to SmartAppsView.setIconWithFallback along with the placeholder.
 */
package com.app.slidingmenu;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

final class SmartAppIconLoadTask extends AsyncTask
{
  private ImageView icon;
  private Drawable placeholder;
  final SmartAppsView owner;

  public SmartAppIconLoadTask(SmartAppsView owner, ImageView icon, Drawable placeholder)
  {
    this.owner = owner;
    this.icon = icon;
    this.placeholder = placeholder;
  }

  /**
   * Only the first entry is used. A null entry or a failed PackageManager load returns null, which
   * makes the caller show the placeholder.
   */
  private Drawable loadIcon(ResolveInfo[] infos)
  {
    ResolveInfo info = infos[0];
    Drawable drawable;
    if (info == null)
    {
      drawable = null;
    }
    else
    {
      drawable = this.owner.iconCache.getIcon(info);
      if (drawable == null)
      {
        PackageManager pm = this.owner.context.getPackageManager();
        try
        {
          drawable = info.loadIcon(pm);
        }
        catch (Exception e)
        {
        }
      }
    }
    return drawable;
  }

  protected final Object doInBackground(Object[] params)
  {
    return loadIcon((ResolveInfo[])params);
  }

  /**
   * AsyncTask runs this on the UI thread, where the ImageView may be changed.
   */
  protected final void onPostExecute(Object result)
  {
    Drawable drawable = (Drawable)result;
    SmartAppsView.setIconWithFallback(this.icon, drawable, this.placeholder);
    super.onPostExecute(drawable);
  }
}
