package com.app.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * Opens the small style menu under the switch; its entry opens the style dialog.
 */
final class StyleSwitchClickListener implements View.OnClickListener {
    final AppsSearchView view;

    StyleSwitchClickListener(AppsSearchView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        if (view.styleMenu == null) {
            view.styleMenu = (LinearLayout) view.inflater.inflate(R.layout.reset_style, null);
            view.popup = new PopupWindow(view.styleMenu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            view.popup.setOutsideTouchable(true);
            AppsSearchView.bindResetStyle(view);
        }
        view.popup.showAsDropDown(v);
    }
}
