package com.welrovan.tools;

import android.content.Context;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.launcher.R;

/**
 * Rows of the switcher: a toggle shows a check box, a level row shows the icon of its level.
 */
final class SwitcherAdapter extends BaseAdapter {
    final SwitcherActivity activity;
    private final LayoutInflater inflater;

    SwitcherAdapter(SwitcherActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return activity.items.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row views are reused, so both branches set the check box's visibility. A recycled toggle
        // row must not keep its box on a level row.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.switcher_list_item, parent, false);
        ImageView icon = (ImageView) view.findViewById(R.id.switcher_item_icon);
        TextView label = (TextView) view.findViewById(R.id.switcher_item_label);
        CheckBox check = (CheckBox) view.findViewById(R.id.switcher_item_check);
        Object item = activity.items.get(position);
        // Anything that is not a ToggleItem is taken to be a SelectItem.
        if (item instanceof ToggleItem) {
            ToggleItem toggle = (ToggleItem) item;
            icon.setImageDrawable(toggle.icon);
            label.setText(toggle.label);
            check.setVisibility(View.VISIBLE);
            check.setChecked(toggle.checked);
        } else {
            SelectItem select = (SelectItem) item;
            label.setText(select.label);
            check.setVisibility(View.GONE);
            if (position == 2) {
                // The ringer icon follows the live mode, not the item, so ringerIcons is indexed
                // directly by the mode value.
                int mode = ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
                icon.setImageResource(activity.ringerIcons[mode]);
            } else if (position == 3) {
                icon.setImageResource(activity.brightnessIcons[select.brightnessLevel]);
            } else {
                icon.setImageResource(activity.timeoutIcons[select.timeoutLevel]);
            }
        }
        return view;
    }
}
