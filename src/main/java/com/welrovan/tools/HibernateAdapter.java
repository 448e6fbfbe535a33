/*
 * Binds HibernateActivity.items into list rows. Type 0 rows show an app icon and, unless the
 * item's state is 1, a checkbox. Type 1 rows show a notice icon and open an explanatory dialog
 * when tapped. The adapter reads the activity's list on every call, so count and contents follow
 * it, and click listeners write check changes back into the items.
 */
package com.welrovan.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.launcher.R;

final class HibernateAdapter extends BaseAdapter implements NoticeRowSource {
    private LayoutInflater inflater;
    final HibernateActivity activity;

    public HibernateAdapter(HibernateActivity hibernateActivity, Context context) {
        activity = hibernateActivity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return activity.items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Always null; callers index activity.items directly.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Recycling is split by getItemViewType, so a reused view comes from a row of the same
        // type and only the views that type touches are reset.
        if (convertView == null) {
            view = inflater.inflate(R.layout.hibernate_list_item, null);
        } else {
            view = convertView;
        }

        HibernateItem item = (HibernateItem) activity.items.get(position);
        ImageView icon = (ImageView) view.findViewById(R.id.app_icon);
        TextView title = (TextView) view.findViewById(R.id.app_name);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.item_check);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.item_check_layout);
        ImageView noticeIcon = (ImageView) view.findViewById(R.id.hibernate_notice);
        title.setText(item.label);
        if (item.type == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            icon.setVisibility(View.INVISIBLE);
            noticeIcon.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.INVISIBLE);

            builder.setTitle(activity.getString(R.string.hibernate_notice)); 
            builder.setPositiveButton(activity.getString(R.string.hibernate_notice_get), null);
            // States 0 and 1 choose the running or not-running message; any other state leaves the
            // dialog without one.
            if (item.state == 0) {
                builder.setMessage(activity.getString(R.string.hibernate_running_notice));
            } else if (item.state == 1) {
                builder.setMessage(activity.getString(R.string.hibernate_no_running_notice));
            }

            relativeLayout.setOnClickListener(new NoticeClickListener(this, builder));
            // The background cycles through the four colors by state, so state 1 and state 5 both
            // give green_light.
            view.setBackgroundColor(activity.getResources().getColor(colors[item.state%colors.length]));
        }else{
        	icon.setImageDrawable(item.icon);
        	noticeIcon.setVisibility(View.INVISIBLE);
        	// A hidden checkbox also makes RowClickListener ignore taps on this row.
        	if (item.state == 1) {
                checkBox.setVisibility(View.INVISIBLE);
            } else {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(item.checked);
                checkBox.setOnClickListener(new CheckChangeListener(this, item));
            }

            relativeLayout.setOnClickListener(new RowClickListener(this, checkBox, item));
        }
        return view;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        HibernateItem item = (HibernateItem) activity.items.get(position);
        // Item types must be 0 or 1 to fit the two view types declared above.
        return item.type;
    }

    @Override
    public final boolean isNoticeRow(int position) {
        // True only for position 1, whatever that item's type.
        return position == 1;
    }

    public final int[] colors = new int[] {R.color.orange_light, R.color.green_light,R.color.blue_light,R.color.red_light};
}
