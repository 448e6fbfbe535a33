/*
 * Widget whose user_guide view, when tapped, logs the tap and opens a guide dialog. The dialog's
 * positive button opens help through UserGuideDialogListener, and its negative button has no
 * listener, so it only dismisses the dialog.
 */
package com.i.afastwidget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.app.launcher.BaseWidgetLayout;
import com.app.launcher.R;

public final class UserGuideWidget extends BaseWidgetLayout
{
  public UserGuideWidget(Context context)
  {
    super(context);
    ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.userguide_widget, this);
    findViewById(R.id.user_guide).setOnClickListener(new UserGuideClickListener(this, context));
  }


  /**
   * Attach and detach only pass through to the base layout.
   */
  protected final void onAttachedToWindow()
  {
    super.onAttachedToWindow();
  }

  protected final void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
  }

  static void showGuideDialog(UserGuideWidget widget, Context context)
  {
    // The dialog uses the HoloLightAlertDialog style on the context it is given.
    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.HoloLightAlertDialog);
    builder.setTitle(R.string.desktop_user_guide).setMessage(R.string.user_guide_msg).setPositiveButton(R.string.more_help_button, new UserGuideDialogListener(widget, context)).setNegativeButton(R.string.got_it, null).create();
    builder.show();
  }
}
