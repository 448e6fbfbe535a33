/*
 * Shows up to five favorite-app slots in a sidebar row and turns the slot after the last app into
 * an add button. The constructor and setApps both end in refresh, which clears every slot, fills
 * icons for the first list entries and records the add slot in addLayout. onClick checks the
 * tapped view against addLayout first, then against each slot, launches the matching list entry
 * and posts message 4097 to the optional handler. Icons come from the launcher's shared icon
 * cache, then from PackageManager, and finally from a fixed placeholder drawable.
 */
package com.app.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import com.app.launcher.ChoseAppsActivity;
import com.app.launcher.R;
import com.i.launcher.util.EventLogger;
import com.i.launcher.util.SystemUtils;
import com.i.launcher.setting.prefs.LauncherPreferences;

import java.util.ArrayList;

public final class FavoriteAppsView extends LinearLayout
  implements View.OnClickListener
{
  /**
   * Holds ResolveInfo entries, and slot N shows and launches element N-1. setApps replaces the
   * whole list, and nothing here modifies it.
   */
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
   * Slot that currently acts as the add button, or null when all five slots hold apps. Only
   * refresh sets it, and onClick reads it.
   */
  private LinearLayout addLayout;
  private Context context;
  AppIconCache iconCache;
    /**
     * May be null, in which case sendUpdateMessage posts nothing.
     */
    private Handler handler;
  private View rootView;

  public FavoriteAppsView(Context context, ArrayList apps, Handler handler)
  {
    super(context);
    this.context = context;
    this.apps = apps;
    this.handler = handler;
    // Inflates with this view as the parent, so the layout's children are attached here and are
    // found through rootView.
    this.rootView = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.siding_bar_favoriteapps_childview_first, this);
    this.appLayout1 = ((LinearLayout)this.rootView.findViewById(R.id.favorite_app_layout1));
    this.appLayout2 = ((LinearLayout)this.rootView.findViewById(R.id.favorite_app_layout2));
    this.appLayout3 = ((LinearLayout)this.rootView.findViewById(R.id.favorite_app_layout3));
    this.appLayout4 = ((LinearLayout)this.rootView.findViewById(R.id.favorite_app_layout4));
    this.appLayout5 = ((LinearLayout)this.rootView.findViewById(R.id.favorite_app_layout5));
    this.appIcon1 = ((ImageView)this.rootView.findViewById(R.id.favorite_app_img1));
    this.appIcon2 = ((ImageView)this.rootView.findViewById(R.id.favorite_app_img2));
    this.appIcon3 = ((ImageView)this.rootView.findViewById(R.id.favorite_app_img3));
    this.appIcon4 = ((ImageView)this.rootView.findViewById(R.id.favorite_app_img4));
    this.appIcon5 = ((ImageView)this.rootView.findViewById(R.id.favorite_app_img5));
    // All five slots get this listener, and the clickable flags set in refresh decide which of
    // them respond.
    this.appLayout5.setOnClickListener(this);
    this.appLayout4.setOnClickListener(this);
    this.appLayout3.setOnClickListener(this);
    this.appLayout2.setOnClickListener(this);
    this.appLayout1.setOnClickListener(this);
    // Must be assigned before refresh, because getAppIcon calls iconCache.getIcon and would hit a
    // null field on the first pass.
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
    // Clears every slot first, so slots a shorter list no longer covers lose their old icon and
    // stop taking clicks.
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
    // More than five apps is cut to four, so slot five then becomes the add button, while exactly
    // five fills every slot and leaves no add button. For example, 7 apps gives count 4: slots 1–4
    // show apps 0–3 and slot 5 is the add button.
    int count = this.apps.size();
    if (count > 5)
      count = 4;
    Drawable fallbackIcon = getResources().getDrawable(R.drawable.ic_launcher_info_normal_holo);
    Drawable icon;
    // Cases fall through, so entering at case N fills slots N down to 1. For example, count 3
    // fills slots 3, 2 and 1, and zero goes straight to default.
    switch (count)
    {
    case 5:
      this.appLayout5.setClickable(true);
      icon = getAppIcon((ResolveInfo)this.apps.get(4));
      setIconWithFallback(this.appIcon5, icon, fallbackIcon);
    case 4:
      this.appLayout4.setClickable(true);
      icon = getAppIcon((ResolveInfo)this.apps.get(3));
      setIconWithFallback(this.appIcon4, icon, fallbackIcon);
    case 3:
      this.appLayout3.setClickable(true);
      icon = getAppIcon((ResolveInfo)this.apps.get(2));
      setIconWithFallback(this.appIcon3, icon, fallbackIcon);
    case 2:
      this.appLayout2.setClickable(true);
      icon = getAppIcon((ResolveInfo)this.apps.get(1));
      setIconWithFallback(this.appIcon2, icon, fallbackIcon);
    case 1:
      this.appLayout1.setClickable(true);
      icon = getAppIcon((ResolveInfo)this.apps.get(0));
      setIconWithFallback(this.appIcon1, icon, fallbackIcon);
      break;
    default:
      break;
    }
    // The slot after the last app becomes the add button.
    this.addLayout = null;
    // The add button goes in slot count+1. With 5 apps, addSlot is 6 and no add button is
    // shown. An empty list puts it in slot 1.
    int addSlot = count + 1;
    if (addSlot > 5)
      return;
    // Only one case runs, because each ends in break, and the app slots filled above are left
    // untouched.
    switch (addSlot)
    {
    case 1:
      this.appLayout1.setClickable(true);
      this.appIcon1.setBackgroundResource(R.drawable.favorite_app_add);
      this.addLayout = this.appLayout1;
      break;
    case 2:
      this.appLayout2.setClickable(true);
      this.appIcon2.setBackgroundResource(R.drawable.favorite_app_add);
      this.addLayout = this.appLayout2;
      break;
    case 3:
      this.appLayout3.setClickable(true);
      this.appIcon3.setBackgroundResource(R.drawable.favorite_app_add);
      this.addLayout = this.appLayout3;
      break;
    case 4:
      this.appLayout4.setClickable(true);
      this.appIcon4.setBackgroundResource(R.drawable.favorite_app_add);
      this.addLayout = this.appLayout4;
      break;
    case 5:
      this.appLayout5.setClickable(true);
      this.appIcon5.setBackgroundResource(R.drawable.favorite_app_add);
      this.addLayout = this.appLayout5;
      break;
    default:
      break;
    }
  }

  /**
   * Returns null for a null entry. It tries the icon cache first and asks PackageManager only when
   * the cache returns null. Any exception from loadIcon is swallowed, so the result stays null and
   * the caller uses the fallback.
   */
  private Drawable getAppIcon(ResolveInfo info)
  {
    Drawable icon;
    if (info == null)
    {
      icon = null;
    }
    else
    {
      icon = this.iconCache.getIcon(info);
      if (icon == null)
      {
        PackageManager pm = this.context.getPackageManager();
        try
        {
          icon = info.loadIcon(pm);
        }
        catch (Exception e)
        {
        }
      }
    }
    return icon;
  }

  /**
   * Uses the fallback when the icon is null, when a BitmapDrawable's bitmap was recycled, or when
   * any step throws. A null view does nothing.
   */
  private static void setIconWithFallback(ImageView view, Drawable icon, Drawable fallback)
  {
    if (view != null)
    {
      try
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
      catch (Exception e)
      {
        setIconBackground(view, fallback);
      }
    }
  }

  /**
   * setBackground exists from API 16, and older versions use setBackgroundDrawable. Passing null
   * clears the background.
   */
  private static void setIconBackground(ImageView view, Drawable background)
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
    // The add-button check comes first, so a slot that serves as the add button never launches an
    // app.
    if (view == this.addLayout)
    {
      // With an Activity context the chooser opens, seeded with the component names parsed from
      // the saved favorites preference. Otherwise a broadcast is sent and the handler is notified.
      if ((this.context instanceof Activity))
      {
        Activity activity = (Activity)this.context;
        String favoriteApps = LauncherPreferences.getSideBarFavoriteAppPkg(this.context);
        ChoseAppsActivity.startChooser(activity, SystemUtils.parseComponentNames(favoriteApps), this.context.getString(R.string.sidebar_favorite_app_title));
      }
      else
      {
        this.context.sendBroadcast(new Intent("com.i.launcher.ACTION_TOUCHER_ADD_FAVORITE_APPS"));
        sendUpdateMessage();
      }
      EventLogger.logEvent("Research", "clickFavoriteApp");
    }
    else
    {
      // Each slot maps to a fixed list index. A failed lookup or launch is swallowed and skips the
      // handler message, but the click is still logged.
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
        EventLogger.logEvent("Research", "clickFavoriteApp");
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
        EventLogger.logEvent("Research", "clickFavoriteApp");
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
        EventLogger.logEvent("Research", "clickFavoriteApp");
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
        EventLogger.logEvent("Research", "clickFavoriteApp");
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
        EventLogger.logEvent("Research", "clickFavoriteApp");
      }
    }
  }

  /**
   * Message code 4097 is posted only when a handler was passed in.
   */
  private void sendUpdateMessage()
  {
    if (this.handler != null)
      this.handler.obtainMessage(4097).sendToTarget();
  }
}
