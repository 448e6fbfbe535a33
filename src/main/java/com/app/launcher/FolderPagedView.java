/*
 * Paged view of a folder's contents that lives inside a Folder. initFolderPaging must run once the
 * view is attached: it caches the inflater, the parent folder with its info and the shared icon
 * cache, then invalidates page data and shows page 0. hasAdjacentPage and consumePendingScroll
 * share a one-shot flag. Every adjacency query arms the flag, and the next consume call reports
 * true once and clears it.
 */
package com.app.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

public class FolderPagedView extends SmoothPagedView implements FolderPageCallbacks {
    public Folder folder;
    boolean hasPendingScroll = false;
    private LayoutInflater inflater;
    private FolderInfo folderInfo;
    private AppIconCache pageAdapter;

    public FolderPagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FolderPagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void onLayoutChanged() {
        getContext();
        invalidatePageData();
    }

    @Override
    public final void onPageSelected(int whichPage) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public final void initFolderPaging() {
        this.inflater = LayoutInflater.from(getContext());
        // The parent must be a Folder, or this cast fails.
        this.folder = (Folder) getParent();
        this.folderInfo = this.folder.folderInfo;
        this.pageAdapter = LauncherAppState.getInstance().getIconCache();
        onLayoutChanged();
        setCurrentPage(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final boolean hasAdjacentPage(int scrollX, int scrollY, int layoutDirection) {
        boolean hasAdjacent = false;
        LauncherAppState.initialize(getContext());
        this.hasPendingScroll = true;
        // Direction 0 looks one page back and any other value one page forward. For example, on
        // page 0 with direction 0, nextPage is -1 and the answer is false.
        int nextPage = getCurrentPage() + (layoutDirection == 0 ? -1 : 1);
        if (nextPage >= 0 && nextPage < getChildCount()) {
            hasAdjacent = getChildAt(nextPage) != null;
        }
        return hasAdjacent;
    }

    @Override
    public final boolean consumePendingScroll() {
        if (this.hasPendingScroll) {
            this.hasPendingScroll = false;
            return true;
        }
        return false;
    }
}
