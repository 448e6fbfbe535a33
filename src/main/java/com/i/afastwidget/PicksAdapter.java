package com.i.afastwidget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.launcher.R;

/**
 * Adapter over the activity's pickItems, which is read live, so the activity must fill the list
 * before calling setAdapter.
 */
final class PicksAdapter extends BaseAdapter {
	final PicksShowAllActivity activity;

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final Object getItem(int position) {
		return activity.pickItems.get(position);
	}

	@Override
	public final int getCount() {
		return activity.pickItems.size();
	}

	PicksAdapter(PicksShowAllActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;

		// Reuses convertView when it is given and inflates a row only when it is null.
		if (row == null) {
			row = activity.inflater.inflate(
					R.layout.pick_listview_row, parent, false);
		}

		PicksItem item = (PicksItem) activity.pickItems
				.get(position);

		ImageView iconView = (ImageView) row.findViewById(R.id.iconId);
		TextView titleView = (TextView) row.findViewById(R.id.titleId);
		TextView summaryView = (TextView) row.findViewById(R.id.summaryId);
		iconView.setImageDrawable(item.icon);
		titleView.setText(item.title);
		summaryView.setText(item.summary);
		row.setOnClickListener(new PickItemClickListener(this, item));
		return row;
	}
}
