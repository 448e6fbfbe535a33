/*
 * Writes new column values for many items to the launcher provider in a single batch and also
 * updates the model's in-memory maps.
 */
package com.app.launcher;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import java.util.ArrayList;

final class DbBatchUpdateTask implements Runnable {
	private final ArrayList items;
	private final ArrayList valuesList;
	private final StackTraceElement[] stackTrace;
	private final ContentResolver resolver;
	DbBatchUpdateTask(final ArrayList items, final ArrayList valuesList, final StackTraceElement[] stackTrace, final ContentResolver resolver) {
		this.items = items;
		this.valuesList = valuesList;
		this.stackTrace = stackTrace;
		this.resolver = resolver;
	}
	@Override
	public final void run() {
		final ArrayList<ContentProviderOperation> list = new ArrayList<ContentProviderOperation>();
		// items and valuesList are parallel lists, so entry i of valuesList holds the columns for
		// item i; a shorter valuesList throws partway through the loop.
		for (int size = this.items.size(), i = 0; i < size; ++i) {
			final ItemInfo itemInfo = (ItemInfo) this.items.get(i);
			final long itemId = itemInfo.id;
			final Uri uri = Favorites.getItemUri(itemId);
			final ContentValues values = (ContentValues) this.valuesList.get(i);
			list.add(ContentProviderOperation.newUpdate(uri).withValues(values).build());
			// The maps are updated for each item before the batch is applied, so they carry the
			// new values even if applyBatch fails.
			LauncherModel.updateItemInMaps(itemInfo, itemId, this.stackTrace);
		}
		// Any failure of the batch is only printed and is not rethrown.
		try {
			this.resolver.applyBatch("com.i.launcher.settings", list);
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}
}
