package com.app.launcher;

import android.widget.Filter;

import com.i.launcher.util.PinyinConverter;

import java.util.ArrayList;

/**
 * Filters the apps by title, by its pinyin form or by the start of any word.
 */
final class AppsSearchFilter extends Filter {
	final AppsSearchListAdapter adapter;

	AppsSearchFilter(AppsSearchListAdapter aVar) {
		this.adapter = aVar;
	}

	/**
	 * Matches when the query starts the title, its pinyin form or any word of either, all
	 * lowercase.
	 */
	@Override
	protected final FilterResults performFiltering(CharSequence charsequence) {
		FilterResults filterresults = new FilterResults();
		if (charsequence != null && charsequence.length() != 0) {
			String s = charsequence.toString().toLowerCase();
			ArrayList arraylist;
			// The app list is copied under the lock so the match runs without holding it.
			synchronized (adapter.view.lock) {
				arraylist = new ArrayList(AppsSearchView.appList);
			}
			ArrayList arraylist1 = arraylist;
			int i = arraylist1.size();
			ArrayList arraylist2 = new ArrayList();
			for (int j = 0; j < i; j++) {
				AppInfo appinfo = (AppInfo) arraylist1.get(j);
				String s1 = appinfo.title.toString().toLowerCase();
				String s2 = PinyinConverter.getInstance().toPinyin(s1).toLowerCase();
				if (s1.startsWith(s) || s2.startsWith(s)) {
					arraylist2.add(appinfo);
				} else {
					String as[] = s1.split(" ");
					String as1[] = s2.split(" ");
					int k = 0;
					int l = as.length + as1.length;
					// Indexes below as.length scan the title words, the rest the pinyin words; one
					// match adds the app once.
					while (k < l) {
						if (k < as.length) {
							if (as[k].startsWith(s)) {
								arraylist2.add(appinfo);
								break;
							}
						} else if (as1[k - as.length].startsWith(s)) {
							arraylist2.add(appinfo);
							break;
						}
						k++;
					}
				}
			}

			filterresults.values = arraylist2;
			filterresults.count = arraylist2.size();
		} else {
			ArrayList arraylist3;
			synchronized (adapter.view.lock) {
				arraylist3 = new ArrayList(AppsSearchView.appList);
			}
			filterresults.values = arraylist3;
			filterresults.count = arraylist3.size();
		}
		return filterresults;
	}

	@Override
	protected final void publishResults(CharSequence charsequence, FilterResults filterresults) {
		adapter.view.allItems = (ArrayList) filterresults.values;

		// An empty result invalidates the list instead of refreshing it.
		if (filterresults.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}

}
