/*
 * Applies an install, update or removal for a list of packages to the model's app list, then
 * updates stored shortcuts and schedules the view updates. The loop fills the app list's added,
 * updated and removed collections. The rest of run copies and clears them, deletes or retitles
 * database items, and posts bind tasks to the worker queue, the last of which is
 * ClearCallbackTask. A full app rebind is also posted to the main thread with a delay.
 */
package com.app.launcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.i.launcher.setting.prefs.LauncherPreferences;
import com.i.launcher.usage.AppUsageManager;
import com.i.launcher.util.EventLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

final class PackageChangeTask implements Runnable {
	final LauncherModel model;
	/**
	 * 1 adds, 2 updates and 3 removes packages; any other value changes nothing in the loop, but
	 * the rest of run still executes.
	 */
	int mode;
	String[] packageNames;

	public PackageChangeTask(final LauncherModel model,
			final int mode, final String[] packageNames) {
		this.model = model;
		this.mode = mode;
		this.packageNames = packageNames;
	}

	@Override
	public final void run() {
		final LauncherAppState appState = this.model.app;
		final Context context = LauncherAppState.getLauncherContext();
		String[] array;
		for (int length = (array = this.packageNames).length, n = 0; n < length; ++n) {
			final String s = array[n];

			switch (mode) {
			// A removal also deletes the package's usage data in the background and logs an event;
			// logging failures are ignored.
			case 3: {
				this.model.allAppsList.removePackageApps(s);
				AppUsageManager.getInstance(context).deletePackageAsync(s);
				try {
					EventLogger.logEvent("AppRemove", s);
				} catch (Exception ex5) {
				}
				break;
			}
			case 1: {
				this.model.allAppsList.addPackageApps(context, s);

				// One fixed package name logs an extra event: if the stored trial value is
				// negative it is set to the current time and logged one way, otherwise logged the
				// other way.
				if (s.equals("com.uc.browser.en")) {
					long trialStart = LauncherPreferences.getTrialFeature(context);

					if (trialStart < 0L) {
						LauncherPreferences.setTrialFeature(context,
								System.currentTimeMillis());

						try {
							EventLogger.logEvent("AppInstall_AD",
									"ucInstallBecauseOfGetOneDayTrial");
						} catch (Exception ex) {
						}
					} else {
						try {
							EventLogger.logEvent("AppInstall_AD", "ucInstallOthers");
						} catch (Exception ex2) {
						}
					}

				}

				try {
					EventLogger.logEvent("AppInstall", s);
				} catch (Exception ex3) {
				}
				break;
			}
			// An update only refreshes the package's entries in the app list.
			case 2: {
				this.model.allAppsList.updatePackageApps(context, s);
				break;
			}
			}

		}
		// The flag is set for every run, whatever the mode.
		AppsSearchView.needsReload = true;
		final ArrayList<AppInfo> removedApps = new ArrayList<AppInfo>();
		// The app list accumulates changes across calls, so each collection is copied and then
		// cleared so the next run does not see them again.
		final ArrayList<AppInfo> addedApps = (this.model.allAppsList.added
				.size() > 0) ? new ArrayList<AppInfo>(this.model.allAppsList.added) : null;
		if (this.model.allAppsList.added.size() > 0) {
			this.model.allAppsList.added.clear();
		}
		ArrayList<AppInfo> updatedApps;
		if (this.model.allAppsList.updated.size() > 0) {
			updatedApps = new ArrayList<AppInfo>(this.model.allAppsList.updated);
			this.model.allAppsList.updated.clear();
		} else {
			updatedApps = null;
		}
		if (this.model.allAppsList.removed.size() > 0) {
			removedApps.addAll(this.model.allAppsList.removed);
			this.model.allAppsList.removed.clear();
		}
		ModelCallbacks callbacks;
		if (this.model.callbacks != null) {
			callbacks = this.model.callbacks.get();
		} else {
			callbacks = null;
		}
		// With no live callbacks the method returns here, after the collections were already
		// cleared.
		if (callbacks == null) {
			return;
		}
		if (addedApps != null) {
			final ModelCallbacks currentCallbacks;
			if (this.model.callbacks != null) {
				currentCallbacks = this.model.callbacks.get();
			} else {
				currentCallbacks = null;
			}
			// Added apps are passed as a fresh copy, with the callbacks reference read a second
			// time.
			this.model.addAndBindItems(context, new ArrayList(addedApps), currentCallbacks,
					new ArrayList());
		}
		// The screen gets the model's items themselves, as it finds their views by identity.
		final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
		final ArrayList<ItemInfo> gone = new ArrayList<ItemInfo>();
		// For each updated app, only the app shortcuts of its component get the new title, are
		// saved, and are collected for BindShortcutsTask.
		if (updatedApps != null) {
			for (final AppInfo appInfo : updatedApps) {
				for (final ItemInfo item : (ArrayList<ItemInfo>) this.model.getItemsForComponent(
						appInfo.componentName)) {
					if (LauncherModel.isAppShortcut(item)) {
						((ShortcutInfo) item).title = appInfo.title.toString();
						LauncherModel.updateItemInDatabase(context, (ShortcutInfo) item);
						items.add(item);
					}
				}
			}
			this.model.workerQueue.post(new BindShortcutsTask(this, callbacks, items));
		}
		boolean packagesRemoved = false;
		// Mode 3 removes by package, so every item of each listed package is deleted; otherwise
		// only items of the components the list reported as removed are deleted.
		if (mode == 3) {
			packagesRemoved = true;
		}
		if (mode == 3 || !removedApps.isEmpty()) {
			final ArrayList<String> packages = new ArrayList<String>(Arrays.asList(this.packageNames));
			if (packagesRemoved) {
				for (String packageName : packages) {

					for (final Iterator<ItemInfo> iterator = this.model.getItemsForPackage(packageName).iterator(); iterator.hasNext();) {
						final ItemInfo item = iterator.next();
						gone.add(item);
						LauncherModel.deleteItemFromDatabase(context, item);
					}
				}
				// Pending install-queue entries for the removed packages are dropped from the
				// shared preferences.
				InstallShortcutQueue.removeFromInstallQueue(context.getSharedPreferences(
						"com.i.launcher.prefs", Context.MODE_PRIVATE), packages);
				this.model.workerQueue.post(new BindPackagesTask(this, callbacks, packages, gone, packagesRemoved));
			} else {
				for (final AppInfo removedApp : removedApps) {
					for (final Iterator<ItemInfo> iterator = this.model.getItemsForComponent(removedApp.componentName).iterator(); iterator
							.hasNext();) {
						final ItemInfo item = iterator.next();
						gone.add(item);
						LauncherModel.deleteItemFromDatabase(context, item);
					}
				}
				// In this branch packagesRemoved is false, so the bind task reports a
				// non-permanent change.
				this.model.workerQueue.post(new BindPackagesTask(this, callbacks, packages, gone, packagesRemoved));
			}

		}
		// The full app list is rebound on the main thread after 2000 ms, whichever branches ran.
		new Handler(Looper.getMainLooper()).postDelayed(new BindAllAppsTask(
				this, context, callbacks), 2000L);
		// It is posted after the bind tasks above.
		this.model.workerQueue.post(new ClearCallbackTask(this, callbacks));
	}
}
