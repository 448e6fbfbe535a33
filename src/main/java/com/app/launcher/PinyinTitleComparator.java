package com.app.launcher;

import com.i.launcher.util.PinyinConverter;

import java.text.Collator;
import java.util.Comparator;

/**
 * Sorts apps by title, comparing non-Latin titles by their pinyin form so they mix with Latin
 * ones.
 */
final class PinyinTitleComparator implements Comparator {
	private final Collator collator;
	PinyinTitleComparator(Collator collator) {
		this.collator = collator;
	}
	@Override
	public final int compare(final Object o, final Object o2) {
		final AppInfo first = (AppInfo) o;
		final AppInfo second = (AppInfo) o2;
		// Only a first letter in a-z or A-Z keeps the title as is; an empty trimmed title goes
		// through pinyin, which leaves it empty.
		int result = this.collator.compare(first.title.toString().trim().matches("(?s)[a-zA-Z].*") ? first.title.toString().trim() : PinyinConverter.getInstance().toPinyin(first.title.toString().trim()), second.title.toString().trim().matches("(?s)[a-zA-Z].*") ? second.title.toString().trim() : PinyinConverter.getInstance().toPinyin(second.title.toString().trim()));
		if(result == 0) {
			result = first.componentName.compareTo(second.componentName);
		}
		return result;
	}
}
