/*
 * On tap, gives virtual-key haptic feedback and then starts the global search intent, which is
 * rebuilt on every click from the widget's context.
 */
package com.i.afastwidget;

import android.view.HapticFeedbackConstants;
import android.view.View;

final class SearchClickListener
  implements View.OnClickListener
{
  final SearchBarWidget widget;

  SearchClickListener(SearchBarWidget widget)
  {
    this.widget = widget;
  }

  public final void onClick(View view)
  {
    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    this.widget.context.startActivity(SearchBarWidget.getSearchIntent(this.widget.context));
  }
}
