/*
 * Gathers the chosen reason and any typed reason into one semicolon-terminated string, logs them
 * as events, then closes the vote screen.
 */
package com.welrovan.vote;

import android.view.View;

import com.i.launcher.util.EventLogger;

final class SubmitClickListener implements View.OnClickListener {

	final VoteActivity activity;
	
	 SubmitClickListener(final VoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		
		StringBuffer buffer = new StringBuffer();
		
		// Each chosen reason is also logged on its own, and selectItem keeps at most one index
		// here.
		for (int i = 0; i < activity.selected.size(); i++) {
			
			Integer select = (Integer) activity.selected.get(i);
			String reason = ((VoteItem) activity.items.get(select)).text;
			EventLogger.logEvent("uninstallReasonChooseOne", reason);

			buffer.append(reason).append(";");
			
		}
		
		// For the choice "Slow" and the typed text "Ads", the string becomes "Slow; Ads;".
		String reason = activity.reasonInput.getText().toString().trim();
		if (!reason.equals("")) {
			buffer.append(" ").append(reason).append(";");
		}
		
		if (activity.reportEnabled) {
			if (activity.selected.size() > 0 || !reason.equals("")) {
				EventLogger.logEvent("uninstallReasonAllChooseOne", buffer.toString());
			}
		}
		
		activity.finish();
		
	}
	
}
