/*
 * One entry for PicksShowAllActivity. Title, summary and icon are looked up by resource name in
 * the activity's package, while the market URL and package name are kept as given.
 */
package com.i.afastwidget;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;

final class PicksItem {

    String title;
    String summary;
    BitmapDrawable icon;
    String marketUrl;
    String packageName;
    final PicksShowAllActivity activity;

    public PicksItem(PicksShowAllActivity activity, String title, String icon, String summary, String marketUrl, String packageName) {
        Resources resources = activity.getResources();
        this.activity = activity;
        // getIdentifier returns 0 for an unknown name, and looking up id 0 throws
        // Resources.NotFoundException. Each name must therefore exist, and the icon must be a
        // BitmapDrawable.
        this.title = resources.getString(resources.getIdentifier(title, "string", activity.getPackageName()));
        this.summary = resources.getString(resources.getIdentifier(summary, "string", activity.getPackageName()));
        this.icon = (BitmapDrawable) resources.getDrawable(resources.getIdentifier(icon, "drawable", activity.getPackageName()));
        this.marketUrl = marketUrl;
        this.packageName = packageName;
    }
}
