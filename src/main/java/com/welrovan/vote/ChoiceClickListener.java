/*
 * Handles taps on a row's radio button by making that row the single selected reason through the
 * adapter.
 */
package com.welrovan.vote;

import android.view.View;
import android.widget.RadioButton;

final class ChoiceClickListener implements View.OnClickListener {

	final VoteAdapter adapter;
	private final RadioButton button;
	private final int position;

	ChoiceClickListener(final VoteAdapter adapter, final RadioButton button, final int position) {
		this.adapter = adapter;
		this.button = button;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// The position was captured when the row was bound.
		adapter.selectItem(this.position);
	}
	
}
