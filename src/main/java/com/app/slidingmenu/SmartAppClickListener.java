package com.app.slidingmenu;

import android.view.View;

/**
 * Hands clicks to SmartAppContainerView.handleClick for the view it was built with.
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
    SmartAppContainerView.handleClick(this.view);
  }
}
