package com.app.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import java.util.ArrayList;

/**
 * A folder on the desktop or in the dock; its contents are the shortcuts whose container is this
 * folder's id.
 */
public class FolderInfo extends ItemInfo {
    public ArrayList<ShortcutInfo> contents = new ArrayList<ShortcutInfo>();
    /** The same list as contents, under the name the fanned and stacked previews use. */
    public ArrayList<ShortcutInfo> items = contents;
    ArrayList<FolderListener> listeners = new ArrayList<FolderListener>();
    public boolean opened;
    public boolean permanent;
    public boolean locked;
    public boolean defaultPreview;
    public boolean gameBoost;
    public boolean hasCustomIcon;
    public Bitmap customIcon;
    public boolean mostUseFlag;
    public boolean gameBoostFlag;

    public FolderInfo() {
        itemType = 2;
    }

    public void add(ShortcutInfo item) {
        // Added before the listeners are told, so they find the item in contents.
        contents.add(item);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onItemAdded(item);
        }
    }

    public void remove(ShortcutInfo item) {
        // Removal animates by default.
        remove(item, true);
    }

    public void remove(ShortcutInfo item, boolean animate) {
        // Removes the first equal entry; listeners are told even if the item was not present.
        contents.remove(item);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onItemRemoved(item, animate);
        }
    }

    /** Takes the item out without telling the listeners. */
    public void removeItem(ShortcutInfo item) {
        contents.remove(item);
    }

    void addListener(FolderListener listener) {
        // Duplicates are not checked: a listener added twice is called twice.
        listeners.add(listener);
    }

    void removeListener(FolderListener listener) {
        listeners.remove(listener);
    }

    /** Locked folders are kept as ":id;" tokens in the "pref_locked_folders" setting. */
    static boolean isLocked(Context context, long id) {
        // The delimiters keep ids apart: id 12 matches ":12;" but not ":112;". With no setting
        // stored, nothing is locked.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_locked_folders", "").contains(":" + id + ";");
    }

    @Override
    void unbind() {
        // Only listeners are dropped; contents stay as they are.
        listeners.clear();
    }
}
