/*
 * Filters a snapshot of the search view's app list for the list adapter. It keeps an app when its
 * lowercased title or pinyin form starts with the query, or when a space-separated word of either
 * does. Filtering runs on the Filter's worker thread and the result replaces the view's allItems
 * when published; an empty query keeps every app.
 */
package com.app.launcher;

import android.widget.Filter;

import com.i.launcher.util.PinyinConverter;

import java.util.ArrayList;

/**
 * Filters the apps by title, by its pinyin form or by the start of any word.
 */
final class AppsSearchFilter extends Filter {
	final AppsSearchListAdapter adapter;

	AppsSearchFilter(AppsSearchListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected final FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();
		if (constraint != null && constraint.length() != 0) {
			String query = constraint.toString().toLowerCase();
			ArrayList apps;
			// Copying under the view's lock lets the loop run without holding the lock while the
			// shared list may change.
			synchronized (adapter.view.lock) {
				apps = new ArrayList(AppsSearchView.appList);
			}
			int count = apps.size();
			ArrayList matches = new ArrayList();
			for (int i = 0; i < count; i++) {
				AppInfo app = (AppInfo) apps.get(i);
				String title = app.title.toString().toLowerCase();
				String pinyin = PinyinConverter.getInstance().toPinyin(title).toLowerCase();
				// Example: query "ma" misses "google maps" as a whole, but the word "maps" matches
				// in the loop below.
				if (title.startsWith(query) || pinyin.startsWith(query)) {
					matches.add(app);
				} else {
					String titleWords[] = title.split(" ");
					String pinyinWords[] = pinyin.split(" ");
					int k = 0;
					int wordCount = titleWords.length + pinyinWords.length;
					// Indexes below titleWords.length scan the title words, the rest the pinyin
					// words; one match adds the app once.
					while (k < wordCount) {
						if (k < titleWords.length) {
							if (titleWords[k].startsWith(query)) {
								matches.add(app);
								break;
							}
						} else if (pinyinWords[k - titleWords.length].startsWith(query)) {
							matches.add(app);
							break;
						}
						k++;
					}
				}
			}

			results.values = matches;
			results.count = matches.size();
		} else {
			ArrayList all;
			synchronized (adapter.view.lock) {
				all = new ArrayList(AppsSearchView.appList);
			}
			results.values = all;
			results.count = all.size();
		}
		return results;
	}

	@Override
	protected final void publishResults(CharSequence constraint, FilterResults results) {
		adapter.view.allItems = (ArrayList) results.values;

		// An empty result invalidates the adapter instead of reporting a change.
		if (results.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}

}
