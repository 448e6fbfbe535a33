package com.app.launcher;

import android.widget.AbsListView;

/**
 * Hides the keyboard when the user starts to scroll the list.
 */
final class ScrollListener implements AbsListView.OnScrollListener {
    final AppsSearchView view;

    ScrollListener(AppsSearchView view) {
        this.view = view;
    }

    @Override
    public final void onScrollStateChanged(AbsListView list, int state) {
        if (state == SCROLL_STATE_TOUCH_SCROLL) {
            view.hideKeyboard();
        }
    }

    @Override
    public final void onScroll(AbsListView list, int first, int visible, int total) {
    }
}
