/*
 * Dismisses the search view's popup and opens a single-choice dialog offering a list or grid style
 * for all apps, and StyleDialogClickListener applies the choice.
 */
package com.app.launcher;

import android.app.AlertDialog;
import android.view.View;

final class StyleClickListener implements View.OnClickListener {
    final AppsSearchView view;

    StyleClickListener(AppsSearchView searchView) {
        view = searchView;
    }

    public final void onClick(View v) {
        view.popup.dismiss();
        // Index 0 is the list style and index 1 the grid style, so an active alt layout preselects
        // list.
        int currentItem = !view.useAltLayout ? 1 : 0;
        new AlertDialog.Builder(view.context, R.style.HoloLightAlertDialog).setTitle(view.getResources().getString(R.string.allapps_reset_style)).setSingleChoiceItems(new String[]{view.getResources().getString(R.string.allapps_list_style), view.getResources().getString(R.string.allapps_grid_style)}, currentItem, new StyleDialogClickListener(this)).setNegativeButton(view.getResources().getString(android.R.string.cancel), null).create().show();
    }
}
