package com.app.launcher;

import android.view.View;

final class HolographicImageViewFocusListener implements View.OnFocusChangeListener {
    final HolographicImageView view;

    HolographicImageViewFocusListener(HolographicImageView holographicImageView) {
       view = holographicImageView;
    }

    /**
     * Reads view.isFocused rather than hasFocus. lastFocused limits refreshes to real changes of
     * focus.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Refresh the drawable state when the focused state of the view changes
        if (view.isFocused() != view.lastFocused) {
            view.lastFocused = view.isFocused();
            view.refreshDrawableState();
        }
    }

}
