/*
 * Copies a tapped checkbox's checked state into its HibernateItem, so the choice stays with the
 * item when list rows are rebound.
 */
package com.welrovan.tools;

import android.view.View;
import android.widget.CheckBox;

final class CheckChangeListener implements View.OnClickListener {
    final HibernateAdapter adapter;
    private final HibernateItem item;

    CheckChangeListener(HibernateAdapter hibernateAdapter, HibernateItem item) {
        adapter = hibernateAdapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        CheckBox checkBox = (CheckBox) view;
        item.checked = checkBox.isChecked();
    }
}
