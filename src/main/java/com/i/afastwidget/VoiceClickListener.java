/*
 * On tap, gives virtual-key haptic feedback and runs the widget's voice search, which falls back
 * to an implicit intent when the targeted one fails.
 */
package com.i.afastwidget;

import android.view.HapticFeedbackConstants;
import android.view.View;

final class VoiceClickListener
  implements View.OnClickListener
{
  final SearchBarWidget widget;

  VoiceClickListener(SearchBarWidget widget)
  {
    this.widget = widget;
  }

  public final void onClick(View view)
  {
    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    this.widget.launchVoiceSearch();
  }
}
