/*
 * Applies the theme at one list position for ThemeInstalledView. While that theme's package is
 * still loading, the task re-posts itself on the view's handler every 500 ms. Once the theme is
 * ready, it broadcasts an apply intent only if the package differs from the current one. It then
 * moves the checked flag from the previous entry to the new one, records the new package and
 * refreshes the list.
 */
package com.i.launcher.theme.store;

import android.content.Intent;

import com.i.launcher.theme.store.model.ThemeEntry;
import com.i.launcher.util.EventLogger;

final class ApplyThemeTask implements Runnable {
    final ThemeInstalledView view;
    private final int index;

	ApplyThemeTask(final ThemeInstalledView view, final int index) {
		this.view = view;
        this.index = index;
	}

    public final void run() {
	    final ThemeEntry info = (ThemeEntry) view.themes.get(index);
	    // Retry later while the theme is not ready yet
	    if (view.isThemeLoading(info.packageName)) {
		    // pendingApply stays true for as long as a retry is queued, and is cleared on the run
		    // that finally applies.
		    view.pendingApply = true;
		    view.handler.postDelayed(this, 500);
	    } else {
		    view.pendingApply = false;
		    // An exception skips the remaining steps, but refreshList still runs after the catch.
		    try {
			    if (null == view.applyThemePkg) {
				    EventLogger.log("ThemeStore", "applyTheme_mApplyThemePkg_is_null");
			    }
			    if (view.applyThemePkg != null) {
				    if (!view.applyThemePkg.equals(info.packageName)) {
					    final Intent intent = new Intent("com.i.launcher.ACTION_APPLY_THEME");
					    intent.putExtra("EXTRA_THEME_PKG", info.packageName);
					    intent.putExtra("EXTRA_THEME_NAME", info.title);
					    view.context.sendBroadcast(intent);
				    }
				    // Falls back to position 1 when themeIndexes has no entry for the current
				    // package.
				    int preIndex = 1;
				    if (view.themeIndexes.get(view.applyThemePkg) != null) {
					    preIndex = (Integer) view.themeIndexes.get(view.applyThemePkg);
				    }
				    final ThemeEntry pkgInfo = (ThemeEntry) view.themes.get(preIndex);
				    pkgInfo.checked = false;
				    view.applyThemePkg = info.packageName;
				    info.checked = true;
			    }
		    } catch (Exception e) {
			    EventLogger.log("ThemeStore", "applyTheme_run_ex");
		    }
		    view.refreshList();
	    }
    }
}
