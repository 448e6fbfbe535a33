/*
 * Binds the activity's appItems list to list rows, one row per AppUsageItem. It reads the list
 * live on every call, so the adapter keeps no list of its own. Each row shows the label (or the
 * process name when there is no label), the icon, the process name and the formatted rate. A row
 * turns red at a rate of 2.0 or more, and its stop button is wired to a
 * ForceStopButtonClickListener for that row's item.
 */
package com.welrovan.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.launcher.R;

final class AppListAdapter extends BaseAdapter {
    final CPUMonitorActivity activity;
    private LayoutInflater inflater;
    private Context context;

    public AppListAdapter(CPUMonitorActivity activity, Context context) {
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public final int getCount() {
        return activity.appItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.appItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled through convertView, so every field below is rewritten on each bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cpu_monitor_list_item, null);
        }
        AppUsageItem item = (AppUsageItem) activity.appItems.get(position);
        TextView nameView = (TextView) convertView.findViewById(R.id.app_name);
        TextView processNameView = (TextView) convertView.findViewById(R.id.app_process_name);
        ImageView iconView = (ImageView) convertView.findViewById(R.id.app_icon);
        TextView rateView = (TextView) convertView.findViewById(R.id.app_rate);
        nameView.setText(item.label != null ? item.label : item.processName);
        iconView.setImageDrawable(item.icon);
        processNameView.setText(item.processName);
        rateView.setText(item.rateText);
        TextView stopView = (TextView) convertView.findViewById(R.id.app_stop);
        // The background is set in both branches because a recycled row may still be red from an
        // earlier item: rate 2.0 turns red, and 1.9 goes back to white.
        if (item.rate >= 2.0F) {
            convertView.setBackgroundColor(activity.getResources().getColor(android.R.color.holo_red_light));
        } else {
            convertView.setBackgroundColor(activity.getResources().getColor(android.R.color.white));
        }
        // A fresh listener on each bind ties the stop button to the item now shown, not to the
        // item a recycled row held before.
        stopView.setOnClickListener(new ForceStopButtonClickListener(this, item));
        return convertView;
    }
}
