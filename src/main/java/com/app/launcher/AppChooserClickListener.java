/*
 * Handles a pick from an app-chooser dialog. It turns the chosen ResolveInfo into a ComponentName
 * and places a shortcut for it in the first free cell of the workspace page now shown.
 */
package com.app.launcher;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.pm.ResolveInfo;
import android.util.Pair;

import java.util.List;

final class AppChooserClickListener implements DialogInterface.OnClickListener {
    /**
     * Holds ResolveInfo entries in the same order as the dialog's items, because the clicked index
     * selects the entry directly.
     */
    private final List apps;
    final Launcher launcher;

    AppChooserClickListener(Launcher launcher, List apps) {
        this.launcher = launcher;
        this.apps = apps;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ResolveInfo info = (ResolveInfo) this.apps.get(which);
        ComponentName component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        long screenId = Launcher.workspace.getScreenIdForPage(Launcher.workspace.getCurrentPageIndex());
        // Returns null when the page has no free cell, and then nothing is added.
        Pair cell = LauncherModel.findEmptySpot(this.launcher, screenId);
        if (cell != null) {
            // Only the pair's second element, the cell coordinates, is used.
            this.launcher.addAppShortcut(component, -100L, screenId, (int[]) cell.second);
        }
    }
}
