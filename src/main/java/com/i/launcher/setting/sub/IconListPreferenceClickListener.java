package com.i.launcher.setting.sub;

import android.content.DialogInterface;

import com.app.launcher.LauncherSetting;
import com.i.launcher.util.SystemUtils;

/**
 * Handles taps on dialog entries. It accepts the choice and closes the dialog only when the entry
 * is allowed.
 */
final class IconListPreferenceClickListener implements DialogInterface.OnClickListener {
	final IconListPreference preference;
	
	IconListPreferenceClickListener(IconListPreference preference) {
		this.preference = preference;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		boolean isCheckable = false;

		// when premium entries are marked, selecting one of them
		// is not allowed: the premium popup dialog is shown instead
		if (preference.showPrime == true) {
			// Blocks a flagged entry: the premium dialog opens, clickedIndex is left unchanged and
			// the list dialog stays open.
			if (preference.primeFlags != null && preference.primeFlags[which] != null 
					&& preference.primeFlags[which].equals("isPrime")) {
				SystemUtils.showPremiumDialog(preference.getContext());
				isCheckable = false;
			} else {
				isCheckable = true;
			}
		} else {
			// a premium entry was chosen: store its value
			// under the preference key
			if (preference.primeFlags != null && "isPrime".equals(preference.primeFlags[which])) {
				// Writes the entry text, not its value, and only when it is non-empty.
				if (preference.entries != null && !preference.entries[which].toString().isEmpty()) {
					LauncherSetting.putString(preference.getKey(), preference.entries[which].toString());
				}
			}
			
			isCheckable = true;
		}
		
		if (isCheckable) {
	    	// clickedIndex must be set before onClick, so the positive-button handling sees the
	    	// new choice.
	    	preference.clickedIndex = which;
	    	preference.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	        dialog.dismiss();
		}
	}
}
