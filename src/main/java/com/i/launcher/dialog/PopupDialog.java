package com.i.launcher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * A titled menu dialog; each row is tagged with its own text, which click handlers read.
 */
public class PopupDialog extends Dialog {
    private final ListView list;

    public PopupDialog(Context context, String title, String[] items) {
        super(context);
        setTitle(title);
        list = new ListView(context);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                // Set on every getView, so a recycled convertView carries the text of its new
                // position, not its old one.
                row.setTag(getItem(position));
                return row;
            }
        });
        setContentView(list);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        list.setOnItemClickListener(listener);
    }
}
