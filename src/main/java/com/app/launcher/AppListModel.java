/*
 * Keeps the list of launchable apps in step with installed packages, plus change lists that record
 * what each call did. The add, remove and update calls query PackageManager for a package's
 * MAIN/LAUNCHER activities and reconcile them against apps. New entries go to added, dropped ones
 * to removed, and refreshed ones to updated. The icon cache is evicted or refreshed alongside
 * these changes. A capped dock list and a slot map are kept next to them; moving an app to the
 * dock takes it out of added.
 */
package com.app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class AppListModel {
    /**
     * app列表
     */
    public ArrayList apps = new ArrayList(42);
    /**
     * Collects apps appended by addAppIfAbsent; entries leave this list through addToDock or
     * removeAdded.
     */
    public ArrayList added = new ArrayList(42);
    /**
     * Collects apps taken out of apps by removePackageApps or updatePackageApps.
     */
    public ArrayList removed = new ArrayList();
    /**
     * Collects apps whose title and icon updatePackageApps refreshed in place.
     */
    public ArrayList updated = new ArrayList();
    private AppIconCache iconCache;
    /**
     * Holds the dock entries; addToDock stops adding at 11.
     */
    public ArrayList dock = new ArrayList();
    /**
     * Maps a slot number, autoboxed from setSlot's int, to an app; setting the same slot again
     * keeps only the last app.
     */
    public HashMap slotMap = new HashMap(4);
    /**
     * May be null, in which case every app is accepted.
     */
    private AppFilter filter;

    public AppListModel(AppIconCache iconCache, AppFilter filter) {
        this.iconCache = iconCache;
        this.filter = filter;
    }

    public final void addAppIfAbsent(AppInfo app) {
        // accept takes no argument, so the filter allows or blocks all additions at once rather
        // than judging this app.
        if (this.filter != null && !this.filter.accept()) {
            return;
        } else {
            List list = this.apps;
            ComponentName component = app.componentName;
            // Scans linearly by componentName. A second AppInfo for an activity already listed is
            // ignored, so apps holds each component at most once.
            boolean found = false;
            int index = 0;
            int size = list.size();
            AppInfo existing;
            do {
                if (index >= size) {
                    break;
                }

                existing = (AppInfo) list.get(index);
                if (existing.componentName.equals(component)) {
                    found = true;
                    break;
                }
                ++index;
            } while(true);

            // Only a component not yet listed goes into both apps and added.
            if (!found) {
                this.apps.add(app);
                this.added.add(app);
            }

        }
    }

    /**
     * Adds each launcher activity of the package that is not already listed, going through
     * addAppIfAbsent so the filter and the duplicate check apply.
     */
    public final void addPackageApps(Context context, String packageName) {
        List matches = queryLauncherActivities(context, packageName);
        if (matches.size() > 0) {
            Iterator iterator = matches.iterator();

            while (iterator.hasNext()) {
                ResolveInfo info = (ResolveInfo) iterator.next();
                this.addAppIfAbsent(new AppInfo(context.getPackageManager(), info, this.iconCache, null));
            }
        }

    }
    /**
     * 删除app信息
     */
    public final void removePackageApps(String packageName) {
        // Walks from the end so that removing an index does not shift entries not yet visited.
        List list = this.apps;
        // 遍历app
        for (int index = list.size() - 1; index >= 0; --index) {
            // 取出信息并对比，如果相同则删除
            AppInfo app = (AppInfo) list.get(index);
            // Matches on the package of the intent's component, not on componentName.
            if (packageName.equals(app.intent.getComponent().getPackageName())) {
                this.removed.add(app);
                list.remove(index);
            }
        }

        // The icon cache is flushed once after the scan, even when nothing matched.
        this.iconCache.flush();
    }

    /**
     * Reconciles one package in two passes. The first drops listed apps whose class is no longer
     * among the package's launcher activities. The second refreshes each remaining activity in
     * place or adds it if new. For example, with A and B listed and the query returning B and C, A
     * goes to removed, B to updated and C to added.
     */
    public final void updatePackageApps(Context context, String packageName) {
        List matches = queryLauncherActivities(context, packageName);
        int size = matches.size();
        int found;
        AppInfo app;
        Iterator iterator;
        //包存在则更新
        if (size > 0) {
            found = 0;

            for (int index = this.apps.size() - 1; index >= 0; --index) {
                app = (AppInfo) this.apps.get(index);
                ComponentName component = app.intent.getComponent();
                if (packageName.equals(component.getPackageName())) {
                    String className = component.getClassName();

                    // The update step resets found to 0 after each non-matching activity, and a
                    // class-name match sets it to 1 and breaks, so afterwards found tells whether
                    // this app's class is still offered.
                    for (iterator = matches.iterator(); iterator.hasNext(); found = 0) {
                        ResolveInfo info = (ResolveInfo) iterator.next();
                        if (info.activityInfo.name.equals(className)) {
                            found = 1;
                            break;
                        }
                    }

                    // Handles a stale entry: it is recorded as removed, evicted from the icon
                    // cache and taken out. Backward iteration keeps the remaining indices valid.
                    if (found == 0) {
                        this.removed.add(app);
                        this.iconCache.remove(component);
                        this.apps.remove(index);
                    }
                }
            }

            size = matches.size();
            int position = 0;

            while (true) {
                if (position >= size) {
                    // The method ends here once every match is processed; the else branch below
                    // runs only for an empty query.
                    return;
                }

                ResolveInfo info = (ResolveInfo) matches.get(position);
                String infoPackage = info.activityInfo.applicationInfo.packageName;
                String infoClass = info.activityInfo.name;
                Iterator appIterator = this.apps.iterator();
                ComponentName appComponent;

                // Looks for a listed entry with the same package and class; if the iterator runs
                // out, app is left null.
                do {
                    if (!appIterator.hasNext()) {
                        app = null;
                        break;
                    }

                    app = (AppInfo) appIterator.next();
                    appComponent = app.intent.getComponent();
                } while(!infoPackage.equals(appComponent.getPackageName()) || !infoClass.equals(appComponent.getClassName()));

                if (app == null) {
                    // Handles an activity new to the package: addAppIfAbsent adds it, so it also
                    // lands in added, subject to the filter.
                    this.addAppIfAbsent(new AppInfo(context.getPackageManager(), info, this.iconCache, null));
                } else {
                    // The old entry is removed from the icon cache before its title and icon are
                    // refreshed.
                    this.iconCache.remove(app.componentName);
                    this.iconCache.updateTitleAndIcon(app, info, null);
                    this.updated.add(app);
                }

                ++position;
            }
        } else {
            //包不存在则删除
            for (int index = this.apps.size() - 1; index >= 0; --index) {
                AppInfo removedApp = (AppInfo) this.apps.get(index);
                ComponentName component = removedApp.intent.getComponent();
                // Applies the same removal steps as the stale-entry case to each app of the
                // package, since it now has no launcher activities.
                if (packageName.equals(component.getPackageName())) {
                    this.removed.add(removedApp);
                    this.iconCache.remove(component);
                    this.apps.remove(index);
                }
            }
        }

    }
    /**
     * 获取包内的app入口
     */
    static List queryLauncherActivities(Context context, String packageName) {
        List activities;
        PackageManager manager = context.getPackageManager();
        // Only MAIN/LAUNCHER activities inside the given package are matched, which are the entry
        // points a home screen lists.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);
        activities = manager.queryIntentActivities(intent, 0);
        // Replaces a null result with an empty list so callers can use size() and iterate without
        // a null check.
        if (activities == null) {
            activities = new ArrayList();
        }
        return activities;
    }

    public final void setSlot(int slot, AppInfo app) {
        this.slotMap.put(slot, app);
    }

    public final void removeAdded(AppInfo app) {
        this.added.remove(app);
    }

    /**
     * Adds only while the dock holds fewer than 11 apps. Otherwise the call does nothing and the
     * app stays in added.
     */
    public final void addToDock(AppInfo app) {
        if (this.dock.size() < 11) {
            this.dock.add(app);
            this.added.remove(app);
        }
    }
}
