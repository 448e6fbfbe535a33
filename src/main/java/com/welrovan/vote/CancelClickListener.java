/*
 * Closes the vote screen without logging anything when its button is tapped.
 */
package com.welrovan.vote;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	final VoteActivity activity;

	CancelClickListener(final VoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}

}
