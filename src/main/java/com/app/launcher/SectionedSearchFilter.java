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

	SectionedSearchFilter(AppsSearchAdapter appssearchadapter) {
		adapter = appssearchadapter;
	}

	/**
	 * With a query, matches go into rows of four with no headers; without one, every row starts
	 * with a section header entry.
	 */
	@Override
	protected final FilterResults performFiltering(CharSequence charsequence) {
		FilterResults filterresults = new FilterResults();
		if (charsequence != null && charsequence.length() != 0) {
			String s = charsequence.toString().toLowerCase();
			ArrayList arraylist;
			synchronized (adapter.owner.lock) {
				arraylist = new ArrayList(AppsSearchView.appList);
			}
			ArrayList arraylist1 = arraylist;
			int i = arraylist1.size();
			ArrayList arraylist2 = new ArrayList();
			ArrayList arraylist3 = new ArrayList();
			for (int j = 0; j < i; j++) {
				AppInfo appinfo = (AppInfo) arraylist1.get(j);
				String s1 = appinfo.title.toString().toLowerCase();
				String s2 = PinyinConverter.getInstance().toPinyin(s1).toLowerCase();
				boolean flag = false;
				if (s1.startsWith(s) || s2.startsWith(s)) {
					flag = true;
				} else {
					String as[] = s1.split(" ");
					String as1[] = s2.split(" ");
					int k = 0;
					int l = as.length + as1.length;
					do {
						if (k >= l) {
							break;
						}
						if (k < as.length) {
							if (as[k].startsWith(s)) {
								flag = true;
								break;
							}
						} else if (as1[k - as.length].startsWith(s)) {
							flag = true;
							break;
						}
						k++;
					} while (true);
				}
				if (flag) {
					arraylist2.add(appinfo);
				}
				// The check runs after every app, so a row is closed as soon as it has four
				// matches.
				if (arraylist2.size() >= 4) {
					arraylist3.add(arraylist2);
					arraylist2 = new ArrayList();
				}
			}

			// A short final row is kept; a query with no matches gives an empty list.
			if (arraylist2.size() > 0) {
				arraylist3.add(arraylist2);
			}
			filterresults.values = arraylist3;
			filterresults.count = arraylist3.size();
		} else {
			ArrayList arraylist4 = new ArrayList();
			synchronized (adapter.owner.lock) {
				ArrayList arraylist5 = new ArrayList(AppsSearchView.appList);
				int i1 = arraylist5.size();
				ArrayList arraylist6 = null;
				for (int j1 = 0; j1 < i1; j1++) {
					AppInfo appinfo2 = (AppInfo) arraylist5.get(j1);
					if (arraylist6 == null) {
						arraylist6 = new ArrayList();
						arraylist6.add(new AppInfo());
						arraylist6.add(appinfo2);
						String s3 = PinyinConverter.getInstance().getSectionLetter((String) appinfo2.title);
						// Titles whose section letter is not a Latin letter go under "#".
						if (s3.matches("[a-zA-Z]+")) {
							((AppInfo) arraylist6.get(0)).title = s3;
						} else {
							((AppInfo) arraylist6.get(0)).title = "#";
						}
					} else if (arraylist6 == null || arraylist6.size() >= 4) {
						arraylist4.add(arraylist6);
						arraylist6 = new ArrayList();
						arraylist6.add(new AppInfo());
						arraylist6.add(appinfo2);
						String s2 = PinyinConverter.getInstance().getSectionLetter((String) appinfo2.title);
						if (s2.matches("[a-zA-Z]+")) {
							((AppInfo) arraylist6.get(0)).title = s2;
						} else {
							((AppInfo) arraylist6.get(0)).title = "#";
						}
					} else {
						String s1 = PinyinConverter.getInstance().getSectionLetter((String) appinfo2.title);
						if (!s1.matches("[a-zA-Z]+")) {
							s1 = "#";
						}
						if (((AppInfo) arraylist6.get(0)).title.equals(s1)) {
							arraylist6.add(appinfo2);
						} else {
							arraylist4.add(arraylist6);
							arraylist6 = new ArrayList();
							arraylist6.add(new AppInfo());
							arraylist6.add(appinfo2);
							((AppInfo) arraylist6.get(0)).title = s1;
						}
					}
				}

				// This adds the last open row; with no apps there is none.
				if (arraylist6 != null)
					arraylist4.add(arraylist6);
			}

			filterresults.values = arraylist4;
			filterresults.count = arraylist4.size();
		}
		return filterresults;
	}

	/**
	 * An empty result only invalidates; otherwise the list is refreshed and then invalidated.
	 */
	@Override
	protected final void publishResults(CharSequence charsequence, FilterResults filterresults) {
		adapter.owner.groupedItems = (ArrayList) filterresults.values;
		if (filterresults.count > 0) {
			adapter.notifyDataSetChanged();
		}
		adapter.notifyDataSetInvalidated();
	}
}
