/*
 * Writes one item's new column values to the provider at the given URI and then updates the
 * model's in-memory maps for that item.
 */
package com.app.launcher;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

final class DbUpdateTask implements Runnable {
	private final long itemId;
	private final ContentValues values;
	private final ContentResolver resolver;
	private final Uri uri;
	private final ItemInfo item;
	private final StackTraceElement[] stackTrace;
	DbUpdateTask(final long itemId, final ContentValues values, final ContentResolver resolver, final Uri uri, final ItemInfo item, final StackTraceElement[] stackTrace) {
		this.itemId = itemId;
		this.values = values;
		this.resolver = resolver;
		this.uri = uri;
		this.item = item;
		this.stackTrace = stackTrace;
	}
	@Override
	public final void run() {
		// There is no selection, so the URI alone decides which row is updated.
		this.resolver.update(this.uri, this.values, null, null);
		// The maps are updated only after update returns, so an exception there leaves them as
		// they were.
		LauncherModel.updateItemInMaps(this.item, this.itemId, this.stackTrace);
	}
}
