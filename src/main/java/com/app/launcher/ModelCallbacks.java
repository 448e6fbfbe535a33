/*
 * Calls from the model to the view that shows it; the bind tasks here call these only after
 * confirming the callbacks are still current.
 */
package com.app.launcher;

import java.util.ArrayList;
import java.util.HashMap;

public interface ModelCallbacks {
	int getPageCount();
	void bindAllApps(ArrayList appInfos);
	void bindItems(ArrayList itemInfos);
	/**
	 * BindRangeTask passes start + count as endScreen and always passes false for loadCompleted.
	 */
	void bindItemRange(ArrayList items, int startScreen, int endScreen, boolean loadCompleted);
	/**
	 * removedApps holds the items deleted from the database, and permanent is true for package
	 * removal.
	 */
	void bindPackagesUpdated(ArrayList packageNames, ArrayList removedApps, boolean permanent);
	void bindThumbnails(HashMap thumbnails);
	void bindAppWidget(LauncherAppWidgetInfo info);
	void onFinishBinding();
	boolean isLoaded();
	void refresh();
	void bindAppsAdded(ArrayList list);
	void bindAppsChanged(ArrayList added, ArrayList removed);
	void setCurrentScreen(int screen);
	void bindAppsRemoved(ArrayList removedItems);
	void setLoadingCompleted(boolean completed);
	void bindShortcutsUpdated(ArrayList list);
	void onModelReady();
	void unbindAll();
	/** The date or time was changed. */
	void onDateTimeChanged();
}
