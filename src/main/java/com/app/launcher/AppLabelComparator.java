package com.app.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders widget items, widget providers and resolved activities by label using the default
 * locale's Collator. Labels are cached per object, so each is loaded at most once for the life of this
 * comparator.
 */
public final class AppLabelComparator
        implements Comparator
{

    AppLabelComparator(PackageManager packageManager)
    {
        this.packageManager = packageManager;
        labelCache = new HashMap();
        collator = Collator.getInstance();
    }

    @Override
    public final int compare(Object first, Object second)
    {
        String firstLabel;
        if(labelCache.containsKey(first))
            firstLabel = (String)labelCache.get(first);
        else
        {
            // Every widget item (LauncherAppWidgetInfo) gets the same fixed label. Anything that
            // is neither a widget item nor widget info must be a ResolveInfo.
            if(first instanceof LauncherAppWidgetInfo)
                firstLabel = "KK";
            else
            if(first instanceof AppWidgetProviderInfo)
                firstLabel = ((AppWidgetProviderInfo)first).label;
            else
                firstLabel = ((ResolveInfo)first).loadLabel(packageManager).toString().trim();
            labelCache.put(first, firstLabel);
        }
        String secondLabel;
        if(labelCache.containsKey(second))
            secondLabel = (String)labelCache.get(second);
        else
        {
            if(second instanceof LauncherAppWidgetInfo)
                secondLabel = "KK";
            else
            if(second instanceof AppWidgetProviderInfo)
                secondLabel = ((AppWidgetProviderInfo)second).label;
            else
                secondLabel = ((ResolveInfo)second).loadLabel(packageManager).toString().trim();
            labelCache.put(second, secondLabel);
        }
        return collator.compare(firstLabel, secondLabel);
    }

    private PackageManager packageManager;
    private HashMap labelCache;
    private Collator collator;
}
