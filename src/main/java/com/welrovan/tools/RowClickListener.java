/*
 * Lets a tap on a row's check area toggle its checkbox and store the result in the item; while the
 * checkbox is hidden the tap does nothing.
 */
package com.welrovan.tools;

import android.view.View;
import android.widget.CheckBox;

final class RowClickListener implements View.OnClickListener {
    final HibernateAdapter adapter;
    private final CheckBox checkBox;
    private final HibernateItem item;

    RowClickListener(HibernateAdapter hibernateAdapter, CheckBox checkBox, HibernateItem item) {
        adapter = hibernateAdapter;
        this.checkBox = checkBox;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        if (checkBox.getVisibility() == View.VISIBLE) {
            checkBox.toggle();
            item.checked = checkBox.isChecked();
        }
    }
}
