package com.app.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders folders, widget providers and resolved activities by label using the default locale's
 * Collator. Labels are cached per object, so each is loaded at most once for the life of this
 * comparator.
 */
public final class AppLabelComparator
        implements Comparator
{

    AppLabelComparator(PackageManager packagemanager)
    {
        packageManager = packagemanager;
        labelCache = new HashMap();
        collator = Collator.getInstance();
    }

    @Override
    public final int compare(Object obj, Object obj1)
    {
        String s;
        if(labelCache.containsKey(obj))
            s = (String)labelCache.get(obj);
        else
        {
            // Every folder gets the same fixed label. Anything that is neither a folder nor widget
            // info must be a ResolveInfo.
            if(obj instanceof LauncherAppWidgetInfo)
                s = "KK";
            else
            if(obj instanceof AppWidgetProviderInfo)
                s = ((AppWidgetProviderInfo)obj).label;
            else
                s = ((ResolveInfo)obj).loadLabel(packageManager).toString().trim();
            labelCache.put(obj, s);
        }
        String s1;
        if(labelCache.containsKey(obj1))
            s1 = (String)labelCache.get(obj1);
        else
        {
            if(obj1 instanceof LauncherAppWidgetInfo)
                s1 = "KK";
            else
            if(obj1 instanceof AppWidgetProviderInfo)
                s1 = ((AppWidgetProviderInfo)obj1).label;
            else
                s1 = ((ResolveInfo)obj1).loadLabel(packageManager).toString().trim();
            labelCache.put(obj1, s1);
        }
        return collator.compare(s, s1);
    }

    private PackageManager packageManager;
    private HashMap labelCache;
    private Collator collator;
}
