package com.app.launcher;

import android.view.View;

final class HolographicLinearLayoutFocusListener implements View.OnFocusChangeListener {
    
    final HolographicLinearLayout layout;

    HolographicLinearLayoutFocusListener(HolographicLinearLayout holographicLinearLayout) {
        this.layout = holographicLinearLayout;
    }

    /**
     * Reads layout.isFocused rather than hasFocus. lastFocused limits refreshes to real changes of
     * focus.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Refresh the drawable state when the focused state of the layout changes
        if (layout.isFocused() != layout.lastFocused) {
            layout.lastFocused = layout.isFocused();
            layout.refreshDrawableState();
        }
    }

}
