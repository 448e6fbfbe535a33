package com.app.slidingmenu;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Loads one app's icon in the background and applies it, or the placeholder, on the UI thread.
 */
final class SmartAppIconLoadTask extends AsyncTask
{
  private ImageView icon;
  private Drawable placeholder;
  final SmartAppsView owner;

  public SmartAppIconLoadTask(SmartAppsView paramRecentAppsView, ImageView paramImageView, Drawable paramDrawable)
  {
    this.owner = paramRecentAppsView;
    this.icon = paramImageView;
    this.placeholder = paramDrawable;
  }

  /**
   * Tries the shared icon cache first and asks the PackageManager only on a miss. It returns null
   * for a null entry or a failed load, which then gets the placeholder.
   */
  private Drawable loadIcon(ResolveInfo[] paramArrayOfResolveInfo)
  {
    ResolveInfo localResolveInfo = paramArrayOfResolveInfo[0];
    Drawable localDrawable;
    if (localResolveInfo == null)
    {
      localDrawable = null;
    }
    else
    {
      localDrawable = this.owner.iconCache.getIcon(localResolveInfo);
      if (localDrawable == null)
      {
        PackageManager localPackageManager = this.owner.context.getPackageManager();
        try
        {
          localDrawable = localResolveInfo.loadIcon(localPackageManager);
        }
        catch (Exception localException)
        {
        }
      }
    }
    return localDrawable;
  }

  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    SmartAppIconLoadTask localIconLoadTask = this;
    return localIconLoadTask.loadIcon((ResolveInfo[])paramArrayOfObject);
  }

  /**
   * Runs on the UI thread, so setting the view background here is allowed.
   */
  protected final void onPostExecute(Object paramObject)
  {
    Drawable localDrawable = (Drawable)paramObject;
    SmartAppsView.setIconWithFallback(this.icon, localDrawable, this.placeholder);
    super.onPostExecute(localDrawable);
  }
}
