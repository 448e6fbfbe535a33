package com.app.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;

/**
 * The launcher's own widgets (com.i.afastwidget), offered in the widget list beside the system's
 * app widgets. Each is a LauncherAppWidgetInfo whose providerInfo names the widget class and its size.
 */
public final class CustomWidgets {
	/** Item type of an own widget in the favorites table; a system app widget is 4. */
	public static final int ITEM_TYPE_CUSTOM_WIDGET = 5;

	/** Class, label, minimum width and height in dp (70 * cells - 30). */
	private static final Object[][] WIDGETS = {
			{"com.i.afastwidget.BatteryWidget", "Battery", 40, 40},
			{"com.i.afastwidget.CleanerWidget", "Cleaner", 250, 40},
			{"com.i.afastwidget.CleanerWidget2", "Cleaner 2", 40, 40},
			{"com.i.afastwidget.PicksWidget", "Picks", 250, 40},
			{"com.i.afastwidget.SearchBarWidget", "Search bar", 250, 40},
			{"com.i.afastwidget.UserGuideWidget", "User guide", 40, 40},
			{"com.i.afastwidget.ClockWidget", "Clock", 180, 110},
			{"com.i.afastwidget.ClockWidget2", "Clock 2", 110, 110},
	};

	public static ArrayList<LauncherAppWidgetInfo> getAll() {
		// Uses the system density, so 250 dp at density 2 becomes 500 px.
		float density = Resources.getSystem().getDisplayMetrics().density;
		ArrayList<LauncherAppWidgetInfo> list = new ArrayList<LauncherAppWidgetInfo>();
		// The list keeps the table's order.
		for (Object[] w : WIDGETS) {
			AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
			provider.provider = new ComponentName("com.i.launcher", (String) w[0]);
			provider.label = (String) w[1];
			// Sizes in pixels, as the system hands them out.
			provider.minWidth = provider.minResizeWidth = Math.round((Integer) w[2] * density);
			provider.minHeight = provider.minResizeHeight = Math.round((Integer) w[3] * density);
			provider.resizeMode = AppWidgetProviderInfo.RESIZE_BOTH;
			LauncherAppWidgetInfo info = new LauncherAppWidgetInfo();
			info.itemType = ITEM_TYPE_CUSTOM_WIDGET;
			info.providerInfo = provider;
			info.component = provider.provider;
			info.title = provider.label;
			// Spans are worked out from the pixel sizes, so they follow the density.
			info.spanX = WidgetSpanUtils.spanFor(provider.minWidth);
			info.spanY = WidgetSpanUtils.spanFor(provider.minHeight);
			list.add(info);
		}
		return list;
	}

	/** The view of an own widget item, or null if its class is not one of them. */
	public static BaseWidgetLayout createView(Context context, LauncherAppWidgetInfo info) {
		// The class is loaded by the component's name; it must be a BaseWidgetLayout with a public
		// (Context) constructor.
		try {
			return (BaseWidgetLayout) Class.forName(info.component.getClassName())
					.getConstructor(Context.class).newInstance(context);
		} catch (Exception e) {
			// An unknown class, a missing constructor, a wrong type or a throwing constructor all
			// end in null.
			return null;
		}
	}
}
