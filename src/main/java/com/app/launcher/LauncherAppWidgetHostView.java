package com.app.launcher;

import android.appwidget.AppWidgetHostView;
import android.content.Context;

/**
 * Host view of a system app widget on the workspace, the view that AppWidgetResizeFrame resizes.
 */
public class LauncherAppWidgetHostView extends AppWidgetHostView {

	public LauncherAppWidgetHostView(Context context) {
		super(context);
	}
}
