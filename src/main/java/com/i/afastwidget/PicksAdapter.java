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
	public final long getItemId(int s) {
		return s;
	}

	@Override
	public final Object getItem(int s) {
		return activity.pickItems.get(s);
	}

	@Override
	public final int getCount() {
		return activity.pickItems.size();
	}

	private PicksAdapter(PicksShowAllActivity l) {
		super();
		activity = l;
	}

	PicksAdapter(PicksShowAllActivity picksshowallactivity, byte byte0) {
		this(picksshowallactivity);
	}

	@Override
	public final View getView(int s, View view, ViewGroup viewgroup) {
		Object obj = view;

		// Reuses convertView when it is given and inflates a row only when it is null.
		if (obj == null) {
			obj = activity.inflater.inflate(
					R.layout.pick_listview_row, viewgroup, false);
		}

		PicksItem picksitem = (PicksItem) activity.pickItems
				.get(s);

		ImageView imageview = (ImageView) ((View) (obj))
				.findViewById(R.id.iconId);
		TextView textview = (TextView) ((View) (obj)).findViewById(R.id.titleId);
		TextView textview1 = (TextView) ((View) (obj)).findViewById(R.id.summaryId);
		imageview.setImageDrawable(picksitem.icon);
		textview.setText(picksitem.title);
		textview1.setText(picksitem.summary);
		((View) (obj))
				.setOnClickListener(new PickItemClickListener(this, picksitem));
		return ((View) (obj));
	}
}
