package com.i.afastwidget;

import android.view.View;

final class VoiceClickListener
  implements View.OnClickListener
{
  final SearchBarWidget widget;

  VoiceClickListener(SearchBarWidget paramSearchBarWidget)
  {
    this.widget = paramSearchBarWidget;
  }

  /**
   * Gives haptic feedback before starting voice search.
   */
  public final void onClick(View paramView)
  {
    paramView.performHapticFeedback(1);
    this.widget.launchVoiceSearch();
  }
}
