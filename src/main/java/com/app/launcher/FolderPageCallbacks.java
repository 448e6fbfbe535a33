package com.app.launcher;

/** What a folder's paged view answers to its pages and scroller. */
interface FolderPageCallbacks {
    void onLayoutChanged();

    void onPageSelected(int whichPage);

    /**
     * Asked with the current scroll and layout direction whether a page lies beside the one shown.
     */
    boolean hasAdjacentPage(int scrollX, int scrollY, int layoutDirection);

    boolean consumePendingScroll();
}
