/*
 * Loads a picks icon off the UI thread by resolving a drawable resource from its name. Back on the
 * UI thread, it sets the icon on the target view and makes the view open the store page through
 * IconClickListener, which reads this task's package and icon names.
 */
package com.i.afastwidget;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import com.welrovan.widget.RecyclingBitmapDrawable;
import com.welrovan.widget.RecyclingImageView;

import java.lang.ref.WeakReference;

final class LoadIconTask extends AsyncTask
{
  final PicksWidget widget;
  String iconResName;
  final WeakReference viewRef;
  String packageName;

  public LoadIconTask(PicksWidget widget, RecyclingImageView view, String iconResName, String packageName)
  {
    this.widget = widget;
    this.iconResName = iconResName;
    this.viewRef = new WeakReference(view);
    this.packageName = packageName;
  }

  protected final Object doInBackground(Object[] params)
  {
    // getIdentifier returns 0 when no drawable has this name, and then the result is null. A
    // resource that is found must be a bitmap drawable for the cast below.
    int resId = this.widget.getResources().getIdentifier(this.iconResName, "drawable", this.widget.context.getPackageName());
    if (resId > 0)
    {
      BitmapDrawable bitmapDrawable = (BitmapDrawable)this.widget.getResources().getDrawable(resId);
      return new RecyclingBitmapDrawable(this.widget.getResources(), bitmapDrawable.getBitmap());
    }
    return null;
  }

  protected final void onPostExecute(Object result)
  {
	  RecyclingBitmapDrawable drawable = (RecyclingBitmapDrawable)result;
	  super.onPostExecute(drawable);
	  RecyclingImageView imageView = (RecyclingImageView)this.viewRef.get();
	  if (imageView != null)
	  {
	    imageView.setImageDrawable(drawable);
	    imageView.setOnClickListener(new IconClickListener(this));
	  }
  }
}
