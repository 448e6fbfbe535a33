package com.app.launcher;

import android.content.DialogInterface;

import com.i.launcher.setting.prefs.LauncherPreferences;

/**
 * Saves the gesture dialog's swipe-up and swipe-down choices for its item: the item's old
 * entries are replaced, the other items' entries are kept (only whole groups of five).
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final GestureDialog owner;
    private final String[] items;

    ConfirmClickListener(GestureDialog owner, String[] items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String id = String.valueOf(owner.item.id);
        StringBuilder list = new StringBuilder();
        // items is a flat list of five-entry records, each starting with the item id; a trailing
        // incomplete group is dropped, and null gives no records.
        for (int i = 0; items != null && i + 4 < items.length; i += 5) {
            // Ids are compared as strings, so a stored id must be in the same decimal form.
            if (!items[i].equals(id)) {
                for (int k = i; k < i + 5; k++) {
                    list.append(items[k]).append("::");
                }
            }
        }
        // Written as "id::3::action::name::intent::" for up and with 4 for down, the same
        // five-field shape the loop reads back.
        list.append(id).append("::3::").append(owner.swipeUpAction).append("::").append(owner.swipeUpName)
                .append("::").append(owner.swipeUpIntent).append("::");
        list.append(id).append("::4::").append(owner.swipeDownAction).append("::").append(owner.swipeDownName)
                .append("::").append(owner.swipeDownIntent).append("::");
        LauncherPreferences.setDockAppUpAndDown(owner.launcher, list.toString());
        owner.launcher.resetGestures();
    }
}
