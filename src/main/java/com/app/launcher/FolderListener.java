package com.app.launcher;

/**
 * The four callbacks a FolderInfo sends to its listeners. Folder implements them under the first
 * names; FolderIcon under the second (onItemChanged, onItemUpdated, setTitle, onItemsChanged),
 * to which the first names hand on.
 */
public interface FolderListener {
    /**
     * A listener that overrides only the second names still gets all four callbacks through these
     * defaults. Overriding a first name stops it handing on to its second name.
     */
    default void onItemAdded(ShortcutInfo item) {
        onItemChanged(item);
    }

    default void onItemRemoved(ShortcutInfo item, boolean animate) {
        onItemUpdated(item, animate);
    }

    default void onTitleChanged(CharSequence title) {
        setTitle(title);
    }

    default void onLayoutChanged() {
        onItemsChanged();
    }

    default void onItemChanged(ShortcutInfo item) {
    }

    default void onItemUpdated(ShortcutInfo item, boolean animate) {
    }

    default void setTitle(CharSequence title) {
    }

    default void onItemsChanged() {
    }
}
