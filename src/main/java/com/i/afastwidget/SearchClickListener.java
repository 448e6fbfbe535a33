package com.i.afastwidget;

import android.view.View;

final class SearchClickListener
  implements View.OnClickListener
{
  final SearchBarWidget widget;

  SearchClickListener(SearchBarWidget paramSearchBarWidget)
  {
    this.widget = paramSearchBarWidget;
  }

  /**
   * getSearchIntent can return null, which startActivity does not accept.
   */
  public final void onClick(View paramView)
  {
    paramView.performHapticFeedback(1);
    this.widget.context.startActivity(SearchBarWidget.getSearchIntent(this.widget.context));
  }
}
