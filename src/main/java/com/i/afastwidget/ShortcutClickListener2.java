/*
 * Opens the clock widget's shortcut intent on tap, and does nothing when none is set.
 */
package com.i.afastwidget;

import android.view.View;

final class ShortcutClickListener2 implements View.OnClickListener {
    final ClockWidget2 widget;

    ShortcutClickListener2(ClockWidget2 widget) {
        super();
        this.widget = widget;
    }

    @Override
    public final void onClick(View v) {
        if (widget.shortcutIntent != null) {
            widget.getContext().startActivity(widget.shortcutIntent);
        }
    }
}
