package com.i.cleanupwidget;

import java.util.Locale;

/**
 * Byte counts as short text: 512 B, 1.5 KB, 300 MB, 3.25 GB.
 */
public final class SizeFormatter {

	public static String formatSize(long bytes) {
		if (bytes < 1024)
			return bytes + " B";
		String[] units = {"KB", "MB", "GB", "TB"};
		double size = bytes / 1024.0;
		int unit = 0;
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		// Two decimals below 100, none from 100 on: 1536 gives "1.50 KB". TB is the largest unit,
		// so bigger sizes stay in TB.
		return String.format(Locale.US, size >= 100 ? "%.0f %s" : "%.2f %s", size, units[unit]);
	}
}
