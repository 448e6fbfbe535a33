/*
 * Builds the row groups that AppsSearchAdapter shows, from a snapshot of the search view's app
 * list. With a query, apps matching the same title, pinyin and word-prefix rule as
 * AppsSearchFilter are packed four to a row. Without one, each row starts with an empty AppInfo
 * acting as a section header, titled with the section letter or "#", followed by up to three apps
 * of that section. Publishing replaces the view's groupedItems.
 */
package com.app.launcher;

import android.widget.Filter;

import com.i.launcher.util.PinyinConverter;

import java.util.ArrayList;

/**
 * Groups the matching apps into rows of at most four; without a query the
 * apps are grouped by their section letter.
 */
final class SectionedSearchFilter extends Filter {
	final AppsSearchAdapter adapter;

	SectionedSearchFilter(AppsSearchAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected final FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();
		if (constraint != null && constraint.length() != 0) {
			String query = constraint.toString().toLowerCase();
			ArrayList apps;
			synchronized (adapter.owner.lock) {
				apps = new ArrayList(AppsSearchView.appList);
			}
			int count = apps.size();
			ArrayList row = new ArrayList();
			ArrayList rows = new ArrayList();
			for (int j = 0; j < count; j++) {
				AppInfo app = (AppInfo) apps.get(j);
				String title = app.title.toString().toLowerCase();
				String pinyin = PinyinConverter.getInstance().toPinyin(title).toLowerCase();
				boolean matches = false;
				if (title.startsWith(query) || pinyin.startsWith(query)) {
					matches = true;
				} else {
					String titleWords[] = title.split(" ");
					String pinyinWords[] = pinyin.split(" ");
					int k = 0;
					int wordCount = titleWords.length + pinyinWords.length;
					// Ends at the first matching word, or once every title and pinyin word has
					// been checked.
					do {
						if (k >= wordCount) {
							break;
						}
						if (k < titleWords.length) {
							if (titleWords[k].startsWith(query)) {
								matches = true;
								break;
							}
						} else if (pinyinWords[k - titleWords.length].startsWith(query)) {
							matches = true;
							break;
						}
						k++;
					} while (true);
				}
				if (matches) {
					row.add(app);
				}
				// A row is flushed as soon as it holds four matches. Example: nine matches give
				// rows of 4, 4 and 1.
				if (row.size() >= 4) {
					rows.add(row);
					row = new ArrayList();
				}
			}

			if (row.size() > 0) {
				rows.add(row);
			}
			results.values = rows;
			results.count = rows.size();
		} else {
			ArrayList rows = new ArrayList();
			// Here the lock is held for the whole grouping, not just for the copy.
			synchronized (adapter.owner.lock) {
				ArrayList apps = new ArrayList(AppsSearchView.appList);
				int count = apps.size();
				ArrayList row = null;
				for (int j = 0; j < count; j++) {
					AppInfo app = (AppInfo) apps.get(j);
					// The first app opens the first row, with the header at index 0 and the app at
					// index 1.
					if (row == null) {
						row = new ArrayList();
						row.add(new AppInfo());
						row.add(app);
						String letter = PinyinConverter.getInstance().getSectionLetter((String) app.title);
						if (letter.matches("[a-zA-Z]+")) {
							((AppInfo) row.get(0)).title = letter;
						} else {
							((AppInfo) row.get(0)).title = "#";
						}
					} else if (row == null || row.size() >= 4) {
						// A full row (a header plus three apps) is closed and a new one opens with
						// its own header, even within the same letter. The adapter then hides the
						// repeated label.
						rows.add(row);
						row = new ArrayList();
						row.add(new AppInfo());
						row.add(app);
						String letter = PinyinConverter.getInstance().getSectionLetter((String) app.title);
						if (letter.matches("[a-zA-Z]+")) {
							((AppInfo) row.get(0)).title = letter;
						} else {
							((AppInfo) row.get(0)).title = "#";
						}
					} else {
						String letter = PinyinConverter.getInstance().getSectionLetter((String) app.title);
						if (!letter.matches("[a-zA-Z]+")) {
							letter = "#";
						}
						// A different section letter closes the row early, even with fewer than
						// four entries. Example: apps under A, A, B give [A, a1, a2] and [B, b1].
						if (((AppInfo) row.get(0)).title.equals(letter)) {
							row.add(app);
						} else {
							rows.add(row);
							row = new ArrayList();
							row.add(new AppInfo());
							row.add(app);
							((AppInfo) row.get(0)).title = letter;
						}
					}
				}

				// This adds the last open row; with no apps there is none.
				if (row != null)
					rows.add(row);
			}

			results.values = rows;
			results.count = rows.size();
		}
		return results;
	}

	@Override
	protected final void publishResults(CharSequence constraint, FilterResults results) {
		// The adapter is told of a change only when rows exist, and it is invalidated in every
		// case.
		adapter.owner.groupedItems = (ArrayList) results.values;
		if (results.count > 0) {
			adapter.notifyDataSetChanged();
		}
		adapter.notifyDataSetInvalidated();
	}
}
