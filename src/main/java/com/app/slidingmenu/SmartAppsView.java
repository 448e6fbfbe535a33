/*
 * Builds the smart-apps row of the sidebar from the same layout and ids as the recent-apps row.
 * Construction and setApps both end in refresh, which clears all five slots, enables one slot per
 * list entry up to five, and starts a SmartAppIconLoadTask for each. Each task later calls
 * setIconWithFallback on the UI thread. A tap launches the slot's entry through
 * SystemUtils.startComponentAndRecord and then posts message 4097 to the optional handler.
 */
package com.app.slidingmenu;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.launcher.AppIconCache;
import com.app.launcher.LauncherAppState;
import com.app.launcher.R;
import com.i.launcher.util.EventLogger;
import com.i.launcher.util.SystemUtils;

import java.util.ArrayList;

/**
 * Row of up to five smart-app slots; slot N shows and launches apps.get(N-1), with icons loaded
 * off the UI thread.
 */
public final class SmartAppsView extends LinearLayout
  implements View.OnClickListener
{
  private ArrayList apps;
  private ImageView appIcon1;
  private ImageView appIcon2;
  private ImageView appIcon3;
  private ImageView appIcon4;
  private ImageView appIcon5;
  private LinearLayout appLayout1;
  private LinearLayout appLayout2;
  private LinearLayout appLayout3;
  private LinearLayout appLayout4;
  private LinearLayout appLayout5;
  /**
   * Package-visible because SmartAppIconLoadTask reads context and iconCache from this view.
   */
  Context context;
  AppIconCache iconCache;
  private Handler handler;
  private View rootView;

  public SmartAppsView(Context context, ArrayList apps, Handler handler)
  {
    super(context);
    this.context = context;
    this.apps = apps;
    this.handler = handler;
    // Reuses the recent-apps layout, which is why the ids below are the recent_app ones.
    this.rootView = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.siding_bar_recentapps_childview_first, this);
    this.appLayout1 = ((LinearLayout)this.rootView.findViewById(R.id.recent_app_layout1));
    this.appLayout2 = ((LinearLayout)this.rootView.findViewById(R.id.recent_app_layout2));
    this.appLayout3 = ((LinearLayout)this.rootView.findViewById(R.id.recent_app_layout3));
    this.appLayout4 = ((LinearLayout)this.rootView.findViewById(R.id.recent_app_layout4));
    this.appLayout5 = ((LinearLayout)this.rootView.findViewById(R.id.recent_app_layout5));
    this.appIcon1 = ((ImageView)this.rootView.findViewById(R.id.recent_app_img1));
    this.appIcon2 = ((ImageView)this.rootView.findViewById(R.id.recent_app_img2));
    this.appIcon3 = ((ImageView)this.rootView.findViewById(R.id.recent_app_img3));
    this.appIcon4 = ((ImageView)this.rootView.findViewById(R.id.recent_app_img4));
    this.appIcon5 = ((ImageView)this.rootView.findViewById(R.id.recent_app_img5));
    this.appLayout5.setOnClickListener(this);
    this.appLayout4.setOnClickListener(this);
    this.appLayout3.setOnClickListener(this);
    this.appLayout2.setOnClickListener(this);
    this.appLayout1.setOnClickListener(this);
    // Must be set before refresh, since the icon tasks it starts read this cache.
    this.iconCache = LauncherAppState.getInstance().getIconCache();
    refresh();
  }

  /**
   * The new list must not be null, since refresh calls size on it.
   */
  public final void setApps(ArrayList apps)
  {
    this.apps = apps;
    refresh();
  }

  private void refresh()
  {
    // Clears every slot first, so a shorter list leaves no stale icons or live slots behind.
    setIconBackground(this.appIcon5, null);
    setIconBackground(this.appIcon4, null);
    setIconBackground(this.appIcon3, null);
    setIconBackground(this.appIcon2, null);
    setIconBackground(this.appIcon1, null);
    this.appLayout5.setClickable(false);
    this.appLayout4.setClickable(false);
    this.appLayout3.setClickable(false);
    this.appLayout2.setClickable(false);
    this.appLayout1.setClickable(false);
    int count = this.apps.size();
    // Caps the count at five, so 9 entries fill slots 1–5 from entries 0–4.
    if (count > 5)
      count = 5;
    Drawable fallbackIcon = getResources().getDrawable(R.drawable.ic_launcher_info_normal_holo);
    // Zero entries hit default and return before slot 1 is touched. Cases 5 to 2 fall through and
    // case 1 ends the switch, so every count from 1 to 5 reaches the slot-1 code below. For
    // example, count 3 starts tasks for slots 3, 2 and 1.
    switch (count)
    {
    default:
      return;
    case 5:
      this.appLayout5.setClickable(true);
      new SmartAppIconLoadTask(this, this.appIcon5, fallbackIcon).execute(new ResolveInfo[] { (ResolveInfo)this.apps.get(4) });
    case 4:
      this.appLayout4.setClickable(true);
      new SmartAppIconLoadTask(this, this.appIcon4, fallbackIcon).execute(new ResolveInfo[] { (ResolveInfo)this.apps.get(3) });
    case 3:
      this.appLayout3.setClickable(true);
      new SmartAppIconLoadTask(this, this.appIcon3, fallbackIcon).execute(new ResolveInfo[] { (ResolveInfo)this.apps.get(2) });
    case 2:
      this.appLayout2.setClickable(true);
      new SmartAppIconLoadTask(this, this.appIcon2, fallbackIcon).execute(new ResolveInfo[] { (ResolveInfo)this.apps.get(1) });
    case 1:
    }
    this.appLayout1.setClickable(true);
    new SmartAppIconLoadTask(this, this.appIcon1, fallbackIcon).execute(new ResolveInfo[] { (ResolveInfo)this.apps.get(0) });
  }

  // Uses the fallback when the icon is missing, its bitmap was recycled or setting it fails.
  static void setIconWithFallback(ImageView view, Drawable icon, Drawable fallback)
  {
    // The try covers the recycled-bitmap check and the setter, so a throw from either retries with
    // the fallback.
    try
    {
      if (view != null)
      {
        if (icon != null)
        {
          if ((icon instanceof BitmapDrawable))
          {
            if (!((BitmapDrawable)icon).getBitmap().isRecycled())
              setIconBackground(view, icon);
            else
              setIconBackground(view, fallback);
          }
          else
            setIconBackground(view, icon);
        }
        else
          setIconBackground(view, fallback);
      }
    }
    catch (Exception e)
    {
      setIconBackground(view, fallback);
    }
  }

  /**
   * setBackground exists from API 16, and earlier versions use setBackgroundDrawable. Passing null
   * clears the background.
   */
  static void setIconBackground(ImageView view, Drawable background)
  {
    if (view != null)
    {
      if (Build.VERSION.SDK_INT >= 16)
        view.setBackground(background);
      else
        view.setBackgroundDrawable(background);
    }
  }

  public final void onClick(View view)
  {
    // Each slot reads a fixed index. A missing entry or failed launch throws, is swallowed and
    // skips the handler message, but the click is still logged.
    if (view == this.appLayout1)
    {
      try
      {
        ResolveInfo info = (ResolveInfo)this.apps.get(0);
        SystemUtils.startComponentAndRecord(this.context, info.activityInfo.packageName, info.activityInfo.name);
        sendUpdateMessage();
      }
      catch (Exception e)
      {
      }
      EventLogger.logEvent("Research", "clickSmartApp");
    }
    if (view == this.appLayout2)
    {
      try
      {
        ResolveInfo info = (ResolveInfo)this.apps.get(1);
        SystemUtils.startComponentAndRecord(this.context, info.activityInfo.packageName, info.activityInfo.name);
        sendUpdateMessage();
      }
      catch (Exception e)
      {
      }
      EventLogger.logEvent("Research", "clickSmartApp");
    }
    if (view == this.appLayout3)
    {
      try
      {
        ResolveInfo info = (ResolveInfo)this.apps.get(2);
        SystemUtils.startComponentAndRecord(this.context, info.activityInfo.packageName, info.activityInfo.name);
        sendUpdateMessage();
      }
      catch (Exception e)
      {
      }
      EventLogger.logEvent("Research", "clickSmartApp");
    }
    if (view == this.appLayout4)
    {
      try
      {
        ResolveInfo info = (ResolveInfo)this.apps.get(3);
        SystemUtils.startComponentAndRecord(this.context, info.activityInfo.packageName, info.activityInfo.name);
        sendUpdateMessage();
      }
      catch (Exception e)
      {
      }
      EventLogger.logEvent("Research", "clickSmartApp");
    }
    if (view == this.appLayout5)
    {
      try
      {
        ResolveInfo info = (ResolveInfo)this.apps.get(4);
        SystemUtils.startComponentAndRecord(this.context, info.activityInfo.packageName, info.activityInfo.name);
        sendUpdateMessage();
      }
      catch (Exception e)
      {
      }
      EventLogger.logEvent("Research", "clickSmartApp");
    }
  }

  /**
   * Posts only when a handler was passed to the constructor.
   */
  private void sendUpdateMessage()
  {
    if (this.handler != null)
      this.handler.obtainMessage(4097).sendToTarget();
  }
}
