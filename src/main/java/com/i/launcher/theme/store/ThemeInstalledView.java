package com.i.launcher.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.launcher.R;
import com.i.launcher.dialog.PopupDialog;
import com.i.launcher.setting.prefs.LauncherPreferences;
import com.i.launcher.theme.store.model.ThemeEntry;
import com.i.launcher.util.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The installed themes: the built-in ones, then the theme apps (activities for
 * "com.i.launcher.themes"); tapping one offers apply, share, rate and uninstall.
 */
final class ThemeInstalledView extends ListView implements AdapterView.OnItemClickListener {
    /**
     * The order is fixed: positions below BUILT_IN.length are built-ins for onItemClick and
     * isThemeLoading. The labels in loadThemes must match this order and length.
     */
    private static final String[] BUILT_IN = {"com.i.launcher.androidL", "native", "com.i.launcher.colortheme"};
    final Context context;
    final List themes = new ArrayList();
    final HashMap themeIndexes = new HashMap();
    String applyThemePkg;
    boolean pendingApply;
    final InstalledViewHandler handler = new InstalledViewHandler(this);

    ThemeInstalledView(Context context) {
        super(context);
        this.context = context;
        setOnItemClickListener(this);
        loadThemes();
    }

    void loadThemes() {
        // Both are cleared so a reload after a package change rebuilds the list and its indexes
        // together.
        themes.clear();
        themeIndexes.clear();
        // This is read before addTheme, which marks the applied package as checked.
        applyThemePkg = LauncherPreferences.getThemePackageName(context);
        int[] labels = {R.string.default_theme, R.string.native_theme, R.string.color_theme};
        for (int i = 0; i < BUILT_IN.length; i++) {
            addTheme(BUILT_IN[i], context.getString(labels[i]));
        }
        PackageManager pm = context.getPackageManager();
        for (ResolveInfo ri : pm.queryIntentActivities(new Intent("com.i.launcher.themes"), 0)) {
            // A package is listed once, even when it has several matching activities or shares a
            // built-in's name.
            if (!themeIndexes.containsKey(ri.activityInfo.packageName)) {
                addTheme(ri.activityInfo.packageName, ri.loadLabel(pm).toString());
            }
        }
        setAdapter(new ThemeListAdapter(context, themes));
    }

    private void addTheme(String pkg, String title) {
        ThemeEntry info = new ThemeEntry();
        info.packageName = pkg;
        info.title = title;
        info.checked = pkg.equals(applyThemePkg);
        // The index is recorded before the add, so it equals the entry's position in themes.
        themeIndexes.put(pkg, themes.size());
        themes.add(info);
    }

    /** A theme app is loading while its package is not installed yet; built-in themes never are. */
    boolean isThemeLoading(String pkg) {
        return themeIndexes.get(pkg) != null && (Integer) themeIndexes.get(pkg) >= BUILT_IN.length
                && !SystemUtils.isPackageInstalled(context, pkg);
    }

    void refreshList() {
        ((ThemeListAdapter) getAdapter()).notifyDataSetChanged();
    }

    void applyTheme(int index) {
        // The apply is posted to the handler. Nothing is queued while pendingApply is set.
        if (!pendingApply) {
            handler.post(new ApplyThemeTask(this, index));
        }
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ThemeEntry info = (ThemeEntry) themes.get(position);
        // Built-ins offer only apply. The listener gets the tapped position, so the items are told
        // apart by their order here.
        String[] items = position < BUILT_IN.length ? new String[]{context.getString(R.string.theme_apply)}
                : new String[]{context.getString(R.string.theme_apply), context.getString(R.string.theme_share),
                context.getString(R.string.theme_rate), context.getString(R.string.theme_uninstall)};
        // A tab's activity cannot show a window of its own; its host shows the menu.
        Activity activity = (Activity) context;
        PopupDialog dialog = new PopupDialog(activity.getParent() == null ? activity : activity.getParent(), info.title, items);
        dialog.setOnItemClickListener(new ThemeItemClickListener(this, position, info.title, info.packageName, dialog));
        dialog.show();
    }
}
