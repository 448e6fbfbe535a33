/*
 * Renders the row groups that its filter stores in the owning search view's groupedItems, one list
 * row per group of up to four entries. Each row view is inflated once with a holder in its tag and
 * rebound on reuse, and a first entry without an icon is drawn as a section label. getFilter
 * lazily creates the sectioned filter that rebuilds those groups, while taps and long presses on a
 * cell open the app or show the quick menu.
 */
package com.app.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.i.launcher.usage.AppUsageManager;
import com.i.launcher.util.EventLogger;
import com.i.launcher.util.SystemUtils;

import java.util.ArrayList;

/**
 * Adapter showing the apps in rows of four, with a section letter before each group.
 */
final class AppsSearchAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener, Filterable {
	/**
	 * Created on the first getFilter call and reused after that.
	 */
	private Filter filter;

	final AppsSearchView owner;

	AppsSearchAdapter(AppsSearchView view) {
		this.owner = view;
	}

	@Override
	public int getCount() {
		// Counts groups, not apps, because each list row shows one group.
		return owner.groupedItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the group's first entry, which may be a section header rather than an app.
		return owner.groupedItems.get(position).get(0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;

		// Row views are built only when there is none to recycle, and the listeners and holder set
		// here stay on the view through reuse, so the binding below only updates text, visibility
		// and app data.
		if (row == null) {
			row = owner.inflater.inflate(R.layout.allapps_item, null);
			AppRowHolder holder = new AppRowHolder();
			holder.label = (TextView) row.findViewById(R.id.tag);
			holder.firstApp = (BubbleTextView) row.findViewById(R.id.app_0);
			holder.secondApp = (BubbleTextView) row.findViewById(R.id.app_1);
			holder.thirdApp = (BubbleTextView) row.findViewById(R.id.app_2);
			holder.fourthApp = (BubbleTextView) row.findViewById(R.id.app_3);

			int textColor = owner.getResources().getColor(android.R.color.white);

			holder.firstApp.setTextColor(textColor);
			holder.secondApp.setTextColor(textColor);
			holder.thirdApp.setTextColor(textColor);
			holder.fourthApp.setTextColor(textColor);

			holder.secondApp.setOnClickListener(this);
			holder.thirdApp.setOnClickListener(this);
			holder.fourthApp.setOnClickListener(this);

			holder.firstApp.setOnClickListener(this);

			// Touches also go to the owning view, alongside the adapter's click and long-click
			// handling.
			holder.firstApp.setOnTouchListener(owner);
			holder.secondApp.setOnTouchListener(owner);
			holder.thirdApp.setOnTouchListener(owner);
			holder.fourthApp.setOnTouchListener(owner);

			holder.firstApp.setOnLongClickListener(this);
			holder.secondApp.setOnLongClickListener(this);
			holder.thirdApp.setOnLongClickListener(this);
			holder.fourthApp.setOnLongClickListener(this);

			row.setTag(holder);
		}

		AppRowHolder holder = (AppRowHolder) row.getTag();
		ArrayList<AppInfo> rowApps = owner.groupedItems.get(position);

		// Each row has four slots. Slots past the group's end are emptied, and slots 1 to 3 get
		// the shared placeholder that onClick ignores.
		for (int i = 0; i < 4; i++) {
			if (i < rowApps.size()) {
				AppInfo appInfo = rowApps.get(i);
				switch (i) {
				case 0:
					// an entry without icon is a section header
					if (appInfo.icon == null) {
						holder.firstApp.setVisibility(View.GONE);
						// The first row shows the label as stored. Later rows show it uppercased
						// only when this header's title differs from the previous row's first
						// title; a repeated letter is set INVISIBLE, so the row keeps its layout
						// space. Example: groups headed A, A, B show labels on the first and third
						// rows.
						if (position == 0) {
							holder.label.setText(appInfo.title);
							holder.label.setVisibility(View.VISIBLE);
						} else if (!owner.groupedItems.get(position - 1).get(0).title.equals(rowApps.get(0).title)) {
							holder.label.setText(appInfo.title.toString().toUpperCase());
							holder.label.setVisibility(View.VISIBLE);
						} else {
							holder.label.setVisibility(View.INVISIBLE);
						}
					} else {
						holder.label.setVisibility(View.GONE);
						holder.firstApp.bindAppInfo(appInfo);
						holder.firstApp.setVisibility(View.VISIBLE);
					}
					break;
				case 1:
					holder.secondApp.bindAppInfo(appInfo);
					break;
				case 2:
					holder.thirdApp.bindAppInfo(appInfo);
					break;
				case 3:
					holder.fourthApp.bindAppInfo(appInfo);
					break;
				}
			} else {
				switch (i) {
				case 0:
					// Reached only for an empty group.
					holder.label.setVisibility(View.INVISIBLE);
					holder.firstApp.setVisibility(View.GONE);
					break;
				case 1:

					holder.secondApp.bindAppInfo(owner.placeholderTag);

					break;
				case 2:

					holder.thirdApp.bindAppInfo(owner.placeholderTag);

					break;
				case 3:

					holder.fourthApp.bindAppInfo(owner.placeholderTag);

					break;
				}
			}
		}

		return row;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new SectionedSearchFilter(this);
		}

		return filter;
	}

	/**
	 * The placeholder app is ignored; any other tapped app is opened and counted when it has a
	 * component, and then the search is closed.
	 */
	@Override
	public void onClick(View view) {
		if (view instanceof BubbleTextView) {
			// The cell's tag is read as the AppInfo it shows, so an identity check against
			// placeholderTag spots empty cells.
			AppInfo appInfo = (AppInfo) view.getTag();
			if (appInfo != owner.placeholderTag) {
				EventLogger.logEvent("Research", "openAppFromAllApps");

				if (appInfo.componentName != null) {
					SystemUtils.openPackage(owner.context, appInfo.componentName.getPackageName());
					AppUsageManager.getInstance(owner.context).recordLaunch(appInfo.componentName);
				}
				// Search closes even when the app has no component and nothing was opened.
				AppsSearchView.closeSearch(owner);
			}
		}
	}

	@Override
	public boolean onLongClick(View view) {
		if (view instanceof BubbleTextView) {
			// Returning true consumes the long press, so no click follows.
			owner.showQuickMenu(view);
			return true;
		}
		return false;
	}

}
