package com.i.launcher.setting.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.app.launcher.R;

import java.util.HashSet;
import java.util.Set;

/**
 * The launcher's settings, all in the default shared preferences. Keys and defaults are the ones
 * LauncherProvider writes on a fresh database; list settings are stored as strings as a
 * ListPreference stores them.
 */
public final class LauncherPreferences {
    /** Keys the settings screen shows, removed by resetPreferencesToDefaults. */
    private static final String[] SETTING_KEYS = {
            "pref_desktop_grid_rows", "pref_desktop_grid_columns", "pref_desktop_horizontal_margin",
            "pref_desktop_vertical_margin", "pref_desktop_widget_padding", "pref_desktop_hide_desktop_indicator",
            "pref_desktop_hide_notification_bar", "pref_desktop_transparent_status_bar_clone",
            "pref_desktop_hide_icon_label", "pref_desktop_icon_label_color", "pref_desktop_icon_scale",
            "pref_desktop_text_size", "pref_global_icon_scale", "pref_theme_all_text_size", "pref_dock_enable_dock",
            "pref_dock_icons", "pref_dock_height", "pref_dock_icon_size", "pref_dock_width_margin",
            "pref_key_folder_preview_background", "pref_key_folder_preview_style", "pref_folder_background_color",
            "pref_folder_icon_label_color", "pref_folder_icon_scale", "pref_folder_text_size",
            "pref_desktop_enable_side_bar", "pref_side_bar_background_color", "pref_all_apps_style",
            "pref_drag_handle_opacity"};

    private LauncherPreferences() {
    }

    /**
     * Every setting shares the default preferences file, so keys must stay unique across features.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * For list settings stored as strings. A stored value that does not parse falls back to def,
     * so def must parse itself or the fallback throws NumberFormatException. getString throws
     * ClassCastException if the key holds another type.
     */
    private static int getIntString(Context context, String key, String def) {
        try {
            return Integer.parseInt(prefs(context).getString(key, def));
        } catch (NumberFormatException e) {
            return Integer.parseInt(def);
        }
    }

    private static void putString(Context context, String key, String value) {
        // commit writes before returning, so a read right after sees the value. The disk write
        // runs on the calling thread.
        prefs(context).edit().putString(key, value).commit();
    }

    private static void putFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).commit();
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    // desktop grid
    public static int getDesktopGridRowSize(Context context) {
        // Grid sizes are ints, unlike the margins below, which are list strings. Each key must be
        // written and read with the same type.
        return prefs(context).getInt("pref_desktop_grid_rows", 4);
    }

    public static int getDesktopGridColumnSize(Context context) {
        return prefs(context).getInt("pref_desktop_grid_columns", 4);
    }

    public static void setDesktopGridRow(Context context, int rows) {
        prefs(context).edit().putInt("pref_desktop_grid_rows", rows).commit();
    }

    public static void setDesktopGridColumn(Context context, int columns) {
        prefs(context).edit().putInt("pref_desktop_grid_columns", columns).commit();
    }

    public static int getDesktopHorizontalMargin(Context context) {
        // A stored "3" reads as 3; a stored "abc" reads as the default 1.
        return getIntString(context, "pref_desktop_horizontal_margin", "1");
    }

    public static int getDesktopVerticalMargin(Context context) {
        return getIntString(context, "pref_desktop_vertical_margin", "1");
    }

    public static int getWidgetPadding(Context context) {
        return getIntString(context, "pref_desktop_widget_padding", "0");
    }

    public static boolean isDesktopIndicatorHidden(Context context) {
        return prefs(context).getBoolean("pref_desktop_hide_desktop_indicator", false);
    }

    public static boolean isNotificationBarHidden(Context context) {
        return prefs(context).getBoolean("pref_desktop_hide_notification_bar", false);
    }

    public static boolean isTransparentStatusBarClone(Context context) {
        return prefs(context).getBoolean("pref_desktop_transparent_status_bar_clone", false);
    }

    /** No feature is switched off in this build. */
    public static boolean isFeatureDisabled() {
        return false;
    }

    // desktop lock
    public static boolean isDesktopLocked(Context context) {
        // The lock flag, unlock state and pattern are not in SETTING_KEYS, so resetting the
        // settings keeps them.
        return prefs(context).getBoolean("pref_desktop_lock_desktop", false);
    }

    public static boolean isDesktopUnlocked(Context context) {
        // Kept apart from pref_desktop_lock_desktop; writing one does not change the other.
        return prefs(context).getBoolean("pref_desktop_unlocked", false);
    }

    public static void setDesktopUnlocked(Context context, boolean unlocked) {
        putBoolean(context, "pref_desktop_unlocked", unlocked);
    }

    public static String getUnlockPattern(Context context) {
        // null until a pattern is saved.
        return prefs(context).getString("pref_unlock_pattern", null);
    }

    public static void setUnlockPattern(Context context, String pattern) {
        putString(context, "pref_unlock_pattern", pattern);
    }

    // icons and labels
    public static float getGlobalIconScale(Context context) {
        // Scales and text sizes are floats defaulting to 1.0. Writing one of these keys with
        // another type would make its read throw.
        return prefs(context).getFloat("pref_global_icon_scale", 1.0f);
    }

    public static void setGlobalIconScale(Context context, float scale) {
        putFloat(context, "pref_global_icon_scale", scale);
    }

    public static float getDesktopIconScale(Context context) {
        return prefs(context).getFloat("pref_desktop_icon_scale", 1.0f);
    }

    public static void setDesktopIconScale(Context context, float scale) {
        putFloat(context, "pref_desktop_icon_scale", scale);
    }

    /** Shortcut icons on the desktop use the desktop icon scale. */
    public static float getIconScale(Context context) {
        return getDesktopIconScale(context);
    }

    public static float getIconPadding(Context context) {
        // No setter here, and not in SETTING_KEYS, so a reset leaves it.
        return prefs(context).getFloat("pref_icon_padding", 0f);
    }

    public static float getFolderIconScale(Context context) {
        return prefs(context).getFloat("pref_folder_icon_scale", 1.0f);
    }

    public static void setFolderIconScale(Context context, float scale) {
        putFloat(context, "pref_folder_icon_scale", scale);
    }

    public static float getDesktopTextSize(Context context) {
        return prefs(context).getFloat("pref_desktop_text_size", 1.0f);
    }

    public static void setDesktopTextSize(Context context, float size) {
        putFloat(context, "pref_desktop_text_size", size);
    }

    public static float getFolderTextSize(Context context) {
        return prefs(context).getFloat("pref_folder_text_size", 1.0f);
    }

    public static void setFolderTextSize(Context context, float size) {
        putFloat(context, "pref_folder_text_size", size);
    }

    public static float getThemeAllTextSize(Context context) {
        return prefs(context).getFloat("pref_theme_all_text_size", 1.0f);
    }

    public static void setThemeAllTextSize(Context context, float size) {
        putFloat(context, "pref_theme_all_text_size", size);
    }

    public static int getIconLabelColor(Context context) {
        return prefs(context).getInt("pref_desktop_icon_label_color", -1);
    }

    public static boolean isIconLabelHidden(Context context) {
        return prefs(context).getBoolean("pref_desktop_hide_icon_label", false);
    }

    public static void setDragHandleOpacity(Context context, int opacity) {
        prefs(context).edit().putInt("pref_drag_handle_opacity", opacity).commit();
    }

    // dock
    public static boolean isDockEnabled(Context context) {
        return prefs(context).getBoolean("pref_dock_enable_dock", true);
    }

    public static int getDockIconCount(Context context) {
        // The default comes from the config_dock_num integer resource, turned into a string so it
        // can serve as the fallback.
        return getIntString(context, "pref_dock_icons",
                String.valueOf(context.getResources().getInteger(R.integer.config_dock_num)));
    }

    public static int getHotseatScaleMode(Context context) {
        // Read from pref_dock_height as a mode number; default 2.
        return getIntString(context, "pref_dock_height", "2");
    }

    public static float getDockIconSize(Context context) {
        return prefs(context).getFloat("pref_dock_icon_size", 1.0f);
    }

    public static void setDockIconSize(Context context, float size) {
        putFloat(context, "pref_dock_icon_size", size);
    }

    public static int getDockWidthMargin(Context context) {
        return getIntString(context, "pref_dock_width_margin", "2");
    }

    public static void setDockWidthMargin(Context context, String mode) {
        // Takes the mode as a string, as getIntString reads it. A value that is not a number reads
        // back as 2.
        putString(context, "pref_dock_width_margin", mode);
    }

    /** -1 until the dock's default margin has been chosen once. */
    public static int getDockWidthMarginDefault(Context context) {
        // Not in SETTING_KEYS, so a value chosen once survives a reset.
        return getIntString(context, "pref_dock_width_margin_default", "-1");
    }

    public static void setDockWidthMarginDefault(Context context, String mode) {
        putString(context, "pref_dock_width_margin_default", mode);
    }

    /** Swipe gestures: groups of five fields joined by "::" (id, direction, action, name, intent). */
    public static String getDockAppUpAndDown(Context context) {
        return prefs(context).getString("pref_dock_app_up_and_down", "");
    }

    public static void setDockAppUpAndDown(Context context, String value) {
        putString(context, "pref_dock_app_up_and_down", value);
    }

    // folders
    public static int getFolderPreviewBackground(Context context) {
        return getIntString(context, "pref_key_folder_preview_background", "1");
    }

    public static int getFolderPreviewStyle(Context context) {
        return getIntString(context, "pref_key_folder_preview_style", "0");
    }

    public static int getFolderBackgroundColor(Context context) {
        return prefs(context).getInt("pref_folder_background_color", -1);
    }

    public static int getFolderIconLabelColor(Context context) {
        return prefs(context).getInt("pref_folder_icon_label_color", -16777216);
    }

    public static String getFolderMakeCoverKey(Context context) {
        return prefs(context).getString("pref_folder_make_cover", "");
    }

    public static void setFolderMakeCoverKey(Context context, String value) {
        putString(context, "pref_folder_make_cover", value);
    }

    public static String getFolderGameBoostKey(Context context) {
        return prefs(context).getString("pref_folder_game_boost", "");
    }

    public static void setFolderGameBoostKey(Context context, String value) {
        putString(context, "pref_folder_game_boost", value);
    }

    public static String getFolderMostUseKey(Context context) {
        return prefs(context).getString("pref_folder_most_use", "");
    }

    public static void setFolderMostUseKey(Context context, String value) {
        putString(context, "pref_folder_most_use", value);
    }

    /** The id of the folder made for a category, -1 if none. */
    public static long getCategoryFolderId(Context context, int categoryId) {
        // One key per category: category 3 uses pref_folder_category_3. These keys are not reset.
        return prefs(context).getLong("pref_folder_category_" + categoryId, -1L);
    }

    public static void setCategoryFolderId(Context context, long folderId, int categoryId) {
        prefs(context).edit().putLong("pref_folder_category_" + categoryId, folderId).commit();
    }

    /** Ids of the folders sorted by title; a copy the caller may change. */
    public static Set getSortFolderSet(Context context) {
        // The set getStringSet returns must not be modified, so callers get a copy.
        return new HashSet<String>(prefs(context).getStringSet("pref_sort_folder_set", new HashSet<String>()));
    }

    public static void setSortFolderSet(Context context, Set set) {
        prefs(context).edit().putStringSet("pref_sort_folder_set", new HashSet<String>(set)).commit();
    }

    public static String getPrivateFolderApps(Context context) {
        return prefs(context).getString("pref_private_folder_apps", "");
    }

    // all apps
    public static boolean isAllAppsStyle(Context context) {
        return prefs(context).getBoolean("pref_all_apps_style", false);
    }

    public static void setAllAppsStyle(Context context, boolean alt) {
        putBoolean(context, "pref_all_apps_style", alt);
    }

    // sidebar
    public static boolean isSideBarEnabled(Context context) {
        return prefs(context).getBoolean("pref_desktop_enable_side_bar", true);
    }

    public static int getSideBarBackgroundColor(Context context) {
        return prefs(context).getInt("pref_side_bar_background_color", -5592406);
    }

    public static String getSideBarFavoriteAppPkg(Context context) {
        return prefs(context).getString("pref_sidebar_favorite_apps", "");
    }

    public static void setSideBarFavoriteAppPkg(Context context, String value) {
        putString(context, "pref_sidebar_favorite_apps", value);
    }

    public static boolean isSideBarPopularAppLightState(Context context) {
        return prefs(context).getBoolean("pref_sidebar_light_state", false);
    }

    public static void setSideBarPopularAppLightState(Context context, boolean on) {
        putBoolean(context, "pref_sidebar_light_state", on);
    }

    public static String getSidebarPhone(Context context) {
        // Sidebar buttons hold "package;class" as ChoseNotificationAppActivity writes it. A key
        // never written reads as "".
        return getPreferenceString(context, "pref_sidebar_phone");
    }

    public static String getSidebarCamera(Context context) {
        return getPreferenceString(context, "pref_sidebar_camera");
    }

    public static String getSidebarClock(Context context) {
        return getPreferenceString(context, "pref_sidebar_clock");
    }

    public static String getSidebarCalculator(Context context) {
        return getPreferenceString(context, "pref_sidebar_calculator");
    }

    public static String getSidebarFlashlight(Context context) {
        return getPreferenceString(context, "pref_sidebar_flashlight");
    }

    /** The colour of the plain-colour wallpaper the sidebar takes; 0 when none is set. */
    public static int getKkColorWallpaper(Context context) {
        return prefs(context).getInt("pref_kk_color_wallpaper", 0);
    }

    public static void resetColorWallpaper(Context context) {
        // Removing the key makes getKkColorWallpaper return its default 0 again.
        prefs(context).edit().remove("pref_kk_color_wallpaper").commit();
    }

    // themes
    public static String getThemePackageName(Context context) {
        // Not in SETTING_KEYS, so a reset keeps the chosen theme.
        return prefs(context).getString("pref_theme_package_name", "com.i.launcher.androidL");
    }

    public static void setThemePackageName(Context context, String pkg) {
        putString(context, "pref_theme_package_name", pkg);
    }

    public static void setThemeAppName(Context context, String name) {
        putString(context, "pref_theme_app_name", name);
    }

    // trial of premium features, started by an offer install; -1 when never started
    public static long getTrialFeature(Context context) {
        return prefs(context).getLong("pref_trial_feature", -1L);
    }

    public static void setTrialFeature(Context context, long start) {
        prefs(context).edit().putLong("pref_trial_feature", start).commit();
    }

    public static String getPreferenceString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void setPreferenceString(Context context, String key, String value) {
        putString(context, key, value);
    }

    /** Removes the settings the settings screen shows, so each reads its default again. */
    public static void resetPreferencesToDefaults(Context context) {
        // One editor and one commit, so all keys are removed in a single write.
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String key : SETTING_KEYS) {
            // Removing rather than writing values lets each getter's own default apply, so
            // defaults live only in the getters.
            editor.remove(key);
        }
        editor.commit();
    }
}
