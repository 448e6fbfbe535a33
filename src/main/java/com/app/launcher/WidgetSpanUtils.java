package com.app.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.res.Resources;
import android.graphics.Point;

/**
 * Cell spans of a widget from its sizes, by the platform rule that n cells hold 70 * n - 30 dp.
 */
public final class WidgetSpanUtils {

	/** Cells needed for a size in pixels; at least one. */
	public static int spanFor(int px) {
		float dp = px / Resources.getSystem().getDisplayMetrics().density;
		// Inverts the rule n cells = 70 * n - 30 dp: n = ceil((dp + 30) / 70). For example, 110 dp
		// gives 2 cells, 111 dp gives 3, and 0 px still gives 1.
		return Math.max(1, (int) Math.ceil((dp + 30) / 70f));
	}

	/** The smallest spans the widget may be resized to. */
	public static Point getMinSpans(AppWidgetProviderInfo info) {
		// minResizeWidth counts only when horizontal resize is allowed and it is set. Taking the
		// min with minWidth means a larger minResizeWidth never raises the span.
		boolean h = (info.resizeMode & AppWidgetProviderInfo.RESIZE_HORIZONTAL) != 0 && info.minResizeWidth > 0;
		boolean v = (info.resizeMode & AppWidgetProviderInfo.RESIZE_VERTICAL) != 0 && info.minResizeHeight > 0;
		return new Point(spanFor(h ? Math.min(info.minResizeWidth, info.minWidth) : info.minWidth),
				spanFor(v ? Math.min(info.minResizeHeight, info.minHeight) : info.minHeight));
	}
}
