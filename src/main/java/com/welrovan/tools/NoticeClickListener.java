/*
 * Shows the notice dialog prepared by HibernateAdapter, creating a fresh dialog from the same
 * builder on every tap.
 */
package com.welrovan.tools;

import android.app.AlertDialog;
import android.view.View;

final class NoticeClickListener implements View.OnClickListener {
    final HibernateAdapter adapter;
    private final AlertDialog.Builder builder;

    NoticeClickListener(HibernateAdapter hibernateAdapter, AlertDialog.Builder builder) {
        adapter = hibernateAdapter;
        this.builder = builder;
    }

    @Override
    public final void onClick(View view) {
        builder.create().show();
    }
}
