package com.app.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentValues;

/**
 * A widget item: itemType 4 is a system app widget (with its appWidgetId), 5 one of the
 * launcher's own widgets; component names the widget's provider class.
 */
public class LauncherAppWidgetInfo extends ItemInfo {
    public AppWidgetProviderInfo providerInfo;
    public ComponentName component;
    public int appWidgetId = -1;

    public LauncherAppWidgetInfo() {
        itemType = 4;
    }

    @Override
    void writeToValues(ContentValues values) {
        super.writeToValues(values);
        values.put("appWidgetId", appWidgetId);
        values.put("appWidgetProvider", component != null ? component.flattenToString() : null);
    }
}
