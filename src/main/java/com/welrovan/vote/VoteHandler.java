/*
 * On message 20, creates the vote adapter and attaches it to the activity's list, and ignores
 * other messages.
 */
package com.welrovan.vote;

import android.os.Handler;
import android.os.Message;

final class VoteHandler extends Handler {

	final VoteActivity activity;
	
	 VoteHandler(final VoteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {

		super.handleMessage(msg);

		if (msg.what == 20) {
			activity.adapter = new VoteAdapter(activity);
			activity.listView.setAdapter(activity.adapter);
		}

	}
	
}
