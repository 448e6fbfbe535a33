/*
 * Supplies search result rows to a list view by reading the owning search view's allItems list
 * directly, so count, items and rows follow that shared list as it stands. Each row shows the
 * app's icon and title on its label, next to a separate locate icon. Tapping the label opens the
 * app through OpenAppClickListener. Tapping the icon goes through AppClickListener to locateApp,
 * which shows the app's location and then closes the search. Filtering is handed to an
 * AppsSearchFilter that is created on the first request.
 */
package com.app.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

final class AppsSearchListAdapter extends BaseAdapter implements Filterable {
    private Filter filter;
    final AppsSearchView view;

    public final Object getItem(int position) {
        return this.view.allItems.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    AppsSearchListAdapter(AppsSearchView searchView) {
        this.view = searchView;
    }

    public final int getCount() {
        return this.view.allItems.size();
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View row;
        // A row is inflated only when there is nothing to recycle, and its view holder is stored
        // in the tag so a reused row skips the findViewById lookups.
        if (convertView == null) {
            row = this.view.inflater.inflate(R.layout.apps_search_item, null);
            IconHolder holder = new IconHolder();
            holder.icon = (ImageView) row.findViewById(R.id.mark);
            holder.label = (TextView) row.findViewById(R.id.appName);
            // The locate icon and divider are hidden only at inflation, so a recycled row keeps
            // the visibility it was built with.
            if (!this.view.locationEnabled) {
                holder.icon.setVisibility(View.GONE);
                row.findViewById(R.id.divider_line).setVisibility(View.GONE);
            }
            row.setTag(holder);
        } else {
            row = convertView;
        }
        IconHolder holder = (IconHolder) row.getTag();
        AppInfo item = (AppInfo) this.view.allItems.get(position);
        // Every bind resets the icon, text and both listeners, because a recycled row may have
        // shown a different app before.
        holder.label.setCompoundDrawablesWithIntrinsicBounds(new IconDrawable(item.icon), null, null, null);
        holder.label.setCompoundDrawablePadding(20);
        holder.label.setText(item.title);
        holder.icon.setOnClickListener(new AppClickListener(this, item));
        holder.label.setOnClickListener(new OpenAppClickListener(this, item));
        return row;
    }

    protected final void locateApp(AppInfo info) {
        // Outside a Launcher nothing is located, but the search is still closed.
        if (this.view.getContext() instanceof Launcher) {
            com.i.launcher.util.EventLogger.logEvent("Research", "locateAppFromAllApps");
            ((Launcher) this.view.getContext()).showAppLocation(info.componentName);
            this.view.hideKeyboard();
        }
        AppsSearchView.closeSearch(this.view);
    }

    public final Filter getFilter() {
        // Created on the first call and returned on every later call.
        if (this.filter == null) {
            this.filter = new AppsSearchFilter(this);
        }
        return this.filter;
    }
}
