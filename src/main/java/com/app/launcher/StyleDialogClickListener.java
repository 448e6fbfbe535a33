/*
 * Applies the style picked in the style dialog. It stores the choice in preferences, switches the
 * search list's adapter and divider to match, resets the query and runs an empty filter, then
 * dismisses the dialog.
 */
package com.app.launcher;

import android.content.DialogInterface;
import android.widget.Filterable;

import com.i.launcher.setting.prefs.LauncherPreferences;

final class StyleDialogClickListener implements DialogInterface.OnClickListener {
    final StyleClickListener parent;

    StyleDialogClickListener(StyleClickListener styleClickListener) {
        parent = styleClickListener;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Choice 0, the list style, turns the alt layout on, and any other index turns it off.
        if (which == 0) {
            parent.view.useAltLayout = true;
        } else {
            parent.view.useAltLayout = false;
        }
        LauncherPreferences.setAllAppsStyle(this.parent.view.context, parent.view.useAltLayout);
        // Without a list view, only the flag and the saved preference change.
        if (parent.view.listView != null) {
            if (parent.view.useAltLayout) {
                // The alt layout uses AppsSearchListAdapter with 1 px dividers. The other adapter
                // gets no divider.
                parent.view.adapter = new AppsSearchListAdapter(parent.view);
                parent.view.listView.setDividerHeight(1);
            } else {
                parent.view.adapter = new AppsSearchAdapter(parent.view);
                parent.view.listView.setDividerHeight(0);
            }
            parent.view.listView.setAdapter(parent.view.adapter);
            // The query text is cleared and the new adapter's filter then runs on an empty string,
            // so the fresh adapter starts from an empty query.
            parent.view.searchEdit.setText("");
            ((Filterable) parent.view.adapter).getFilter().filter("");
        }
        dialog.dismiss();
    }
}
