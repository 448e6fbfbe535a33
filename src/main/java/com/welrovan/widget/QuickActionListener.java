package com.welrovan.widget;

import android.view.View;

/**
 * Told which entry of a QuickAction was chosen: its action id, its view and the menu's tag.
 */
public interface QuickActionListener {
    /**
     * tag is whatever was given to the QuickAction, possibly null.
     */
    void onActionSelected(int actionId, View view, Object tag);
}
