/*
 * Binds each VoteItem to a row of text and a radio button, and enforces single choice by rewriting
 * the shared selection state.
 */
package com.welrovan.vote;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.launcher.R;

public final class VoteAdapter extends BaseAdapter {

	final VoteActivity activity;
	
	/**
	 * @see VoteActivity
	 */
	public VoteAdapter(final VoteActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public final int getCount() {
		return activity.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			// Rows are recycled, so every bind resets the text, the checked state and the
			// listeners for the current position.
			convertView = activity.inflater.inflate(R.layout.vote_list_item, null, false);
		}
		
		TextView tv = (TextView) convertView.findViewById(R.id.text);
		tv.setText(((VoteItem) activity.items.get(position)).text);

		RadioButton rb = (RadioButton) convertView.findViewById(R.id.check);
		rb.setChecked(((VoteItem) activity.items.get(position)).checked);
		rb.setOnClickListener(new ChoiceClickListener(this, rb, position));
		tv.setOnClickListener(new ItemClickListener(this, rb, position));
	
		rb.setTag(position);
		
		return convertView;
	}
	
	/**
	 * Replaces selected with just index, marks only that item checked, then refreshes the rows, so
	 * picking 2 after 0 leaves selected as [2].
	 */
	protected final void selectItem(int index) {
		
		activity.selected.clear();
		activity.selected.add(index);
		
		for (int i = 0; i < activity.items.size(); i++) {
			((VoteItem) activity.items.get(i)).checked = (index == i);
		}
		
		// The adapter stays null until the handler attaches it.
		if (activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
		}
		
	}

}
