/*
 * Dispatches launcher broadcasts by action string. The actions cover the sidebar favourites
 * chooser, screen and window brightness, hidden-app changes to folders and workspace, wallpaper
 * changes, removing a gesture-cover widget, and storing the chosen theme. Each action takes its
 * data from intent extras and hands the work to the launcher, preferences or helpers.
 */
package com.app.launcher;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.i.launcher.setting.prefs.LauncherPreferences;
import com.i.launcher.util.SystemUtils;
import com.app.slidingmenu.ShortcutPanelOne;

import java.util.ArrayList;
import java.util.List;

final class LauncherActionReceiver extends BroadcastReceiver {
    final Launcher launcher;

    LauncherActionReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null intent is ignored.
        if (intent != null) {
            String action = intent.getAction();
            /**
             * 侧边栏收藏
             */
            if (action.equals("com.i.launcher.ACTION_TOUCHER_ADD_FAVORITE_APPS")) {
                // Seeds the chooser with the components already saved as sidebar favourites,
                // parsed from their stored form.
                ChoseAppsActivity.startChooser(this.launcher, SystemUtils.parseComponentNames(LauncherPreferences.getSideBarFavoriteAppPkg(this.launcher)), this.launcher.getString(R.string.sidebar_favorite_app_title));
            } else if (action.equals("com.i.launcher.ACTION_TOUCHER_CHANGE_BRIGHTNESS")) {
                // Passes -1 when the progress extra is missing. This action sets screen
                // brightness; the next one sets only the window's.
                ShortcutPanelOne.setScreenBrightness(intent.getIntExtra("extra_change_brightness_progress", -1), this.launcher);
            } else if (action.equals("com.i.launcher.ACTION_TOUCHER_BY_UPDATA_BRIGHTNESS")) {
                ShortcutPanelOne.setWindowBrightness(intent.getIntExtra("extra_change_brightness_progress", -1), this.launcher);
            } else if (action.equals("com.i.launcher.ACTION_HIDE_APPS_CHANGE")) {
                // 隐藏应用
                ArrayList<Integer> folderIds = intent.getIntegerArrayListExtra("extra_hide_apps_change_folder_ids");
                // Folder ids and folder contents are parallel lists: the contents at each index
                // are the new items for the folder whose id sits at the same index.
                if (folderIds != null && folderIds.size() != 0) {
                    ArrayList folderContents = intent.getParcelableArrayListExtra("extra_hide_apps_change_folder_contents");
                    for (int index = 0; index < folderIds.size(); ++index) {
                        this.launcher.updateFolderContents(LauncherModel.getFolderById(folderIds.get(index).intValue()), (List) folderContents.get(index), false);
                    }
                }

                ArrayList recoverItems = intent.getParcelableArrayListExtra("extra_hide_workspace_recover_items");
                ArrayList removeItems = intent.getParcelableArrayListExtra("extra_hide_workspace_remove_items");
                // Workspace changes are applied only when a remove list is present; the recover
                // list may still be null.
                if (removeItems != null) {
                    this.launcher.updateHiddenApps(removeItems, recoverItems);
                }
            } else if (action.equals(Intent.ACTION_WALLPAPER_CHANGED)) {
                // Resets the stored color-wallpaper setting before the launcher reacts to the new
                // wallpaper.
                LauncherPreferences.resetColorWallpaper(this.launcher);
                this.launcher.onWallpaperChanged();
            } else if (action.equals("com.i.launcher.ACTION_GESTURE_COVER_WIDGET_EVENT")) {
                ComponentName widgetComponent = intent.getParcelableExtra("extra_widget_componentname");
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.launcher);
                // Saved gesture widgets form one string of "component:widgetId" entries, each
                // followed by ";".
                String savedWidgets = preferences.getString("KEY_GESTURE_WIDGET_CN_ID", "");
                String flattened = widgetComponent.flattenToString();
                // indexOf is only a quick substring check; the exact component match is done per
                // entry below.
                if (savedWidgets.indexOf(flattened) >= 0) {
                    StringBuilder remaining = new StringBuilder();
                    String[] entries = savedWidgets.split(";");

                    for (int index = 0; index < entries.length; ++index) {
                        // For example, saving "p/.A:12;q/.B:7;" while removing "p/.A" deletes id
                        // 12 and rewrites "q/.B:7;". Entries that do not split into exactly two
                        // parts are dropped from the rewritten string.
                        String[] parts = entries[index].split(":");
                        if (parts.length == 2) {
                            if (!parts[0].equals(flattened)) {
                                remaining.append(entries[index]).append(";");
                            } else {
                                int appWidgetId = Integer.parseInt(parts[1]);
                                // Frees the id in the widget host, then removes the boxed id from
                                // gestureWidgetIds as a value.
                                this.launcher.getAppWidgetHost().deleteAppWidgetId(appWidgetId);
                                this.launcher.gestureWidgetIds.remove(Integer.valueOf(appWidgetId));
                            }
                        }
                    }

                    // commit writes synchronously on the receiving thread; the new string keeps
                    // every other two-part entry.
                    preferences.edit().putString("KEY_GESTURE_WIDGET_CN_ID", remaining.toString()).commit();
                }
            } else if (action.equals("com.i.launcher.ACTION_APPLY_THEME")) {
                String themePackage = intent.getStringExtra("EXTRA_THEME_PKG");
                String themeName = intent.getStringExtra("EXTRA_THEME_NAME");
                // This branch only stores the theme package and name; it applies nothing itself.
                LauncherPreferences.setThemePackageName(this.launcher, themePackage);
                LauncherPreferences.setThemeAppName(this.launcher, themeName);
            } else if (action.equals("com.i.launcher.ACTION_HIDE_VIEW")) {
            }
        }

    }
}
