/*
 * Handles taps in the theme chooser list: a tap either opens the premium dialog or dismisses the
 * chooser and hands the tapped ThemeItem to the selection callback.
 */
package com.i.launcher.theme;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.i.launcher.util.SystemUtils;

import java.util.ArrayList;

final class ThemeItemClickListener implements AdapterView.OnItemClickListener {
	final IconThemeChooser chooser;
	
	private final Context context;
	private final AlertDialog dialog;
	private final ThemeSelectionListener callback;
	private final ArrayList items;

	ThemeItemClickListener(IconThemeChooser chooser, Context context,
			AlertDialog dialog, ThemeSelectionListener callback, ArrayList items) {
		this.chooser = chooser;
		this.context = context;
		this.dialog = dialog;
		this.callback = callback;
		this.items = items;
	}

	/**
	 * The premium branch needs a position above Integer.MAX_VALUE - 1, so only position
	 * Integer.MAX_VALUE reaches the key check; every smaller position goes to the else branch, and
	 * && keeps shouldShowPrompt from being called then.
	 */
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the premium key is only checked for positions beyond the free limit
		if (position > Integer.MAX_VALUE-1
				&& !SystemUtils.shouldShowPrompt(context, "com.i.launcher.prokey", "com.i.launcher.PREMIUN_KEY")) {
			chooser.showPremiumDialog(context);
		} else {
			dialog.dismiss();
			// The position indexes the same list the adapter shows, so the callback receives the
			// row that was tapped.
			callback.onThemeSelected(items.get(position));
		}
	}
}
