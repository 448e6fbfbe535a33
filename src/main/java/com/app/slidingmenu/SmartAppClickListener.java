package com.app.slidingmenu;

import android.view.View;

/**
 * Opens SmartAppContainerView.showTipsDialog for the view it was built with.
 */
final class SmartAppClickListener
  implements View.OnClickListener
{
  final SmartAppContainerView view;

  SmartAppClickListener(SmartAppContainerView view)
  {
    this.view = view;
  }

  public final void onClick(View clicked)
  {
    SmartAppContainerView.showTipsDialog(this.view);
  }
}
