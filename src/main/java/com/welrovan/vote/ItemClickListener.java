/*
 * Handles taps on a row's text the same way as taps on its radio button, so touching the label
 * also selects that reason.
 */
package com.welrovan.vote;

import android.view.View;
import android.widget.RadioButton;

final class ItemClickListener implements View.OnClickListener {

	final VoteAdapter adapter;
	private final RadioButton button;
	private final int position;

	ItemClickListener(final VoteAdapter adapter, final RadioButton button, final int position) {
		this.adapter = adapter;
		this.button = button;
		this.position = position;
	}

	@SuppressWarnings("unused")
	@Override
	public final void onClick(View v) {
		adapter.selectItem(this.position);
	}
	
}
