/*
 * Handles a choice in one theme's popup menu. The chosen row's tag text is compared, ignoring
 * case, with the apply, share, rate and uninstall strings. The matching action runs for the theme
 * captured when the listener was built. The dialog is dismissed after every click, whether or not
 * a string matched.
 */
package com.i.launcher.theme.store;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.app.launcher.R;
import com.i.launcher.dialog.PopupDialog;
import com.i.launcher.util.EventLogger;
import com.i.launcher.util.SystemUtils;

final class ThemeItemClickListener implements AdapterView.OnItemClickListener {
	final ThemeInstalledView view;
    private final int position;
    private final String title;
    private final String pkg;
	private final PopupDialog dialog;

	ThemeItemClickListener(final ThemeInstalledView view, final int position, final String title, final String pkg,
			               final PopupDialog dialog) {
		this.view = view;
        this.position = position;
        this.title = title;
        this.pkg = pkg;
        this.dialog = dialog;
	}

    /**
     * The theme is identified by the captured position, not by the clicked row's position, which
     * only selects the action.
     */
    public final void onItemClick(final AdapterView parent, final View v, final int position, final long id) {
        final String tag = v.getTag().toString();
        if (tag.equalsIgnoreCase(view.context.getString(R.string.theme_apply))) {
            view.applyTheme(this.position);
            EventLogger.log("ThemeStore", "applyTheme");
        }
        if (tag.equalsIgnoreCase(view.context.getString(R.string.theme_share))) {
            SystemUtils.shareTheme(view.context, pkg, title);
            EventLogger.log("ThemeStore", "share");
        }
        if (tag.equalsIgnoreCase(view.context.getString(R.string.theme_rate))) {
            SystemUtils.openGooglePlay(view.context, pkg);
            EventLogger.log("ThemeStore", "rate");
        }
        if (tag.equalsIgnoreCase(view.context.getString(R.string.theme_uninstall))) {
            // When the theme being uninstalled is the applied one, the theme at position 0 is
            // applied first, so the applied package moves off the one being removed.
            if (TextUtils.equals(view.applyThemePkg, pkg)) {
                view.applyTheme(0);
            }
            SystemUtils.uninstallPackage(view.context, pkg);
            EventLogger.log("ThemeStore", "uninstall");
        }
        dialog.dismiss();
    }
}
