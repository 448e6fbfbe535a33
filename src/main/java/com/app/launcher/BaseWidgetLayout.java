package com.app.launcher;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Root view of the launcher's own widgets (com.i.afastwidget), placed in a CellLayout like an app
 * widget host view. Its tag is the LauncherAppWidgetInfo item that the widget is saved as.
 */
public class BaseWidgetLayout extends FrameLayout {

	/**
	 * There is no AttributeSet constructor, so this view is created in code and cannot be
	 * inflated.
	 */
	public BaseWidgetLayout(Context context) {
		super(context);
	}
}
