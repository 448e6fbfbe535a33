/*
 * Orders apps by ascending rank; equal ranks compare as 0.
 */
package com.app.launcher;

import java.util.Comparator;

final class RankComparator implements Comparator {
	@Override
	public final int compare(final Object o, final Object o2) {
		int result = -1;
		final AppInfo first = (AppInfo) o;
		final AppInfo second = (AppInfo) o2;
		if (first.rank > second.rank) {
			result = 1;
		} else if (first.rank < second.rank) {
			// A lower first rank returns -1 at once.
			return result;
		} else {
			result = 0;
		}
		return result;
	}
}
