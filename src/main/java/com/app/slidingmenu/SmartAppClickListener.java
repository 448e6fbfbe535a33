package com.app.slidingmenu;

import android.view.View;

/**
 * Opens SmartAppContainerView.showTipsDialog for the view it was built with.
 */
final class SmartAppClickListener
  implements View.OnClickListener
{
  final SmartAppContainerView view;

  SmartAppClickListener(SmartAppContainerView paramSmartAppContainerView)
  {
    this.view = paramSmartAppContainerView;
  }

  public final void onClick(View paramView)
  {
    SmartAppContainerView.showTipsDialog(this.view);
  }
}
