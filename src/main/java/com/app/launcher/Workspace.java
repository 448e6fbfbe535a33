package com.app.launcher;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.i.launcher.gesture.DragEvent;
import com.i.launcher.gesture.GestureEvent;
import com.i.launcher.setting.prefs.LauncherPreferences;
import com.i.launcher.util.LockNotifier;

/**
 * The desktop: one CellLayout page per screen id, side by side. A long press on an item drags it;
 * the workspace takes drops on its pages and on the dock, pushes items aside, and saves the moves.
 */
public class Workspace extends SmoothPagedView implements DropTarget, DragListener, View.OnLongClickListener {
    /**
     * Wait before a reorder or drop preview starts. It is re-armed each time the drag reaches a
     * new cell.
     */
    private static final int REORDER_DELAY = 250;
    private static final String HOME_PAGE_KEY = "workspace_home_page";

    /**
     * Static, and only set when the context is a Launcher. Otherwise it keeps the value from an
     * earlier construction.
     */
    static Launcher launcher;
    static boolean gestureSettingChanged;
    static boolean useGoneVisibility;
    int touchState;
    /** Whether the touch under way has had a second finger down. */
    private boolean multiTouch;
    /** The drop preview shown on an empty cell (drag mode 1). */
    DragView dragView;
    final float[] dragCenter = new float[2];
    Bitmap dragOutline;
    int dragOverCellX = -1;
    int dragOverCellY = -1;
    CellLayout dragTargetLayout;
    int[] targetCell = new int[2];
    final WallpaperManager wallpaperManager;
    IBinder windowToken;
    boolean wallpaperScrollEnabled = true;
    boolean wallpaperOverscroll;
    final WallpaperOffsetFrame wallpaperOffset;
    final WallpaperOffsetController wallpaperOffsetCompat;
    private DragController dragController;
    /** The desktop or dock view being dragged, while a drag that started here runs. */
    private View dragChild;
    private FolderIcon dragOverFolder;
    private FolderRingAnimator dragOverRing;
    private int dragMode;
    private final DelayedRunner reorderAlarm = new DelayedRunner();
    private final ScaleGestureDetector pinchDetector;
    private final DragEvent shoveDetector;
    private final GestureEvent swipeDetector;
    private final Rect tmpRect = new Rect();

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Launcher) {
            launcher = (Launcher) context;
        }
        wallpaperManager = WallpaperManager.getInstance(context);
        wallpaperOffset = new WallpaperOffsetFrame(this);
        wallpaperOffsetCompat = new WallpaperOffsetController(this);
        pinchDetector = new ScaleGestureDetector(context, new PinchScaleListener(this));
        shoveDetector = new DragEvent(new ShoveGestureListener(this));
        swipeDetector = new GestureEvent(new SwipeGestureListener(this));
    }

    /** Joins the drag: the workspace takes drops and hears of every drag. */
    final void setup(DragController dragController) {
        this.dragController = dragController;
        dragController.addDropTarget(this);
        dragController.addDragListener(this);
    }

    /** Runs the action set for a desktop gesture (5/6 pinch, 10/11 shove, 12/13 swipe). */
    static void handleGesture(int gesture) {
        if (Launcher.instance != null) {
            Launcher.instance.runGestureAction(gesture);
        }
    }

    static int[] findNearestArea(int pixelX, int pixelY, int spanX, int spanY, CellLayout layout, int[] result) {
        return layout.findNearestArea(pixelX, pixelY, spanX, spanY, result);
    }

    /** The padding of a page for orientation 0 (landscape) or 1 (portrait). */
    static Rect getCellLayoutMetrics(Launcher launcher, int orientation) {
        return LauncherAppState.getInstance().getDynamicGrid().getPadding(orientation);
    }

    /** Offset step of the wallpaper per page. */
    final float getWallpaperStep() {
        int pages = getChildCount() - getLeadingPageCount();
        // With 5 pages the step is 1 / 4 = 0.25. A single page gives 1.
        return pages > 1 ? 1.0f / (pages - 1) : 1.0f;
    }

    final int getLeadingPageCount() {
        return 0;
    }

    final boolean hasExtraEmptyScreen() {
        return false;
    }

    final boolean isTransposed() {
        DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid();
        return grid != null && grid.isTransposed();
    }

    // ---- screens ----

    /** Adds a page for the screen id unless it has one; pages stay ordered by screen id. */
    final CellLayout insertNewScreen(long screenId) {
        CellLayout layout = getScreenWithId(screenId);
        if (layout != null) {
            return layout;
        }
        layout = new CellLayout(getContext());
        layout.screenId = screenId;
        DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid();
        if (grid != null) {
            layout.setGridSize((int) grid.numColumns, (int) grid.numRows);
        }
        int index = 0;
        // Keeps pages in ascending screen id. For example, pages with ids 1 and 3 put a new id 2
        // at index 1.
        while (index < getChildCount() && ((CellLayout) getChildAt(index)).screenId < screenId) {
            index++;
        }
        addView(layout, index);
        invalidatePageData();
        return layout;
    }

    final CellLayout getScreenWithId(long screenId) {
        for (int i = 0; i < getChildCount(); i++) {
            if (((CellLayout) getChildAt(i)).screenId == screenId) {
                return (CellLayout) getChildAt(i);
            }
        }
        return null;
    }

    final int getPageIndexForScreenId(long screenId) {
        // -1 when no page has the id, since getScreenWithId then returns null.
        return indexOfChild(getScreenWithId(screenId));
    }

    final long getScreenIdForPage(int index) {
        // -1 for an index outside the pages.
        return index >= 0 && index < getChildCount() ? ((CellLayout) getChildAt(index)).screenId : -1;
    }

    /** The dock's screen id base for a cell; LauncherModel adds the dock position to it. */
    final long getScreenIdForCell(int cellX, int cellY) {
        // The same value for every cell.
        return 1000L;
    }

    final int getCurrentPageIndex() {
        return getCurrentPage();
    }

    final void removeAllScreens() {
        removeAllViews();
        setCurrentPage(0);
    }

    final View getContentView() {
        return this;
    }

    final void setCurrentPageAsHome() {
        // Stores the page index, not the screen id, so the home page shifts if pages are inserted
        // before it. moveToHomePage falls back to page 0.
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt(HOME_PAGE_KEY, getCurrentPage()).apply();
    }

    final void moveToHomePage() {
        snapToPage(PreferenceManager.getDefaultSharedPreferences(getContext()).getInt(HOME_PAGE_KEY, 0));
    }

    private int savedScrollX;

    /** Scrolls to the page's final position for a measurement; resetFinalScrollForPageChange undoes it. */
    final void setFinalScrollForPageChange(int page) {
        // Only one saved position: two calls without a reset in between lose the first scroll.
        savedScrollX = getScrollX();
        setScrollX(getScrollForPage(page));
    }

    final void resetFinalScrollForPageChange(int page) {
        setScrollX(savedScrollX);
    }

    /** The view of an item on the desktop or dock, or null. */
    final View getViewForInfo(ItemInfo info) {
        // The extra pass at i == getChildCount() searches the dock. Tags are compared by identity.
        for (int i = 0; i <= getChildCount(); i++) {
            CellLayout layout = i < getChildCount() ? (CellLayout) getChildAt(i) : hotseatLayout();
            if (layout == null) {
                continue;
            }
            ViewGroup children = layout.getShortcutsAndWidgets();
            for (int j = 0; j < children.getChildCount(); j++) {
                if (children.getChildAt(j).getTag() == info) {
                    return children.getChildAt(j);
                }
            }
        }
        return null;
    }

    private CellLayout hotseatLayout() {
        return launcher != null && launcher.getHotseat() != null ? launcher.getHotseat().getLayout() : null;
    }

    final void addInScreen(View child, long container, long screenId, int x, int y, int span) {
        addInScreen(child, container, screenId, x, y, span, span);
    }

    /** Puts a view on a desktop page (container -100) or the dock (-101) at the cell. */
    final void addInScreen(View child, long container, long screenId, int x, int y, int spanX, int spanY) {
        // For the dock the screen id is ignored. For the desktop a missing page is created.
        CellLayout layout = container == -101L ? hotseatLayout() : insertNewScreen(screenId);
        if (layout == null) {
            return;
        }
        // A view that still has a parent cannot be added to another layout.
        if (child.getParent() != null) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        CellLayout.LayoutParams lp = new CellLayout.LayoutParams(x, y, spanX, spanY);
        // The item id is narrowed to int for the view id.
        int id = child.getTag() instanceof ItemInfo ? (int) ((ItemInfo) child.getTag()).id : View.NO_ID;
        child.setOnLongClickListener(this);
        layout.addViewToCellLayout(child, -1, id, lp, true);
    }

    final void onScreenOff() {
        reorderAlarm.cancel();
        setDragMode(0);
        if (dragTargetLayout != null) {
            dragTargetLayout.clearDropState();
        }
    }

    @Override
    protected void onPageChanged(int page) {
        View indicator = launcher != null ? launcher.findViewById(R.id.page_indicator) : null;
        if (indicator instanceof PageIndicator) {
            ((PageIndicator) indicator).setPages(getChildCount(), page);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        wallpaperOffset.updateTarget();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        windowToken = getWindowToken();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        windowToken = null;
    }

    // ---- gestures ----

    /** Every touch goes to the pinch, shove and swipe detectors; pages do not turn during one. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        pinchDetector.onTouchEvent(ev);
        shoveDetector.onTouchEvent(ev);
        swipeDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a touch state is set, the workspace takes the touch away from its children.
        return touchState != 0 || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reset on each ACTION_DOWN and set whenever more than one pointer is down. It stays true
        // until the next down.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN || ev.getPointerCount() > 1) {
            multiTouch = ev.getPointerCount() > 1;
        }
        if (multiTouch && ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // The last finger of a pinch, shove or twist lifting is not a tap on the desktop.
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        // Multi-pointer events are consumed here and never reach the paging code, so a pinch does
        // not turn pages.
        return touchState != 0 || ev.getPointerCount() > 1 || super.onTouchEvent(ev);
    }

    // ---- drag ----

    /** A long press on a desktop or dock item starts its drag, unless the desktop is locked. */
    @Override
    public boolean onLongClick(View v) {
        if (v == this) {
            // A long press on the desktop itself offers the apps to add to this page.
            launcher.showAppChooser();
            return true;
        }
        if (!(v.getParent() instanceof ChildContainer) || dragController == null) {
            return false;
        }
        // A locked desktop only allows drags while it is unlocked.
        if (LauncherPreferences.isDesktopLocked(getContext()) && !LauncherPreferences.isDesktopUnlocked(getContext())) {
            LockNotifier.showDesktopLocked(getContext(), launcher.rootLayout);
            return true;
        }
        // Returns true so the long press is consumed even when no drag starts.
        if (!launcher.isDraggingEnabled() || !CellLayout.dragEnabled || dragController.isDragging()) {
            return true;
        }
        // An item's parent is the ShortcutsAndWidgets container, whose parent is the CellLayout.
        CellLayout layout = (CellLayout) v.getParent().getParent();
        dragChild = v;
        // Frees the item's own cells so reordering during the drag can use them. onDrop marks them
        // occupied again if the item stays.
        layout.releaseCells(v);
        onDragStartedWithItem(v);
        beginDragShared(v, this);
        // The view stays in its layout, hidden, until the drop or onDrop shows it again.
        v.setVisibility(View.INVISIBLE);
        return true;
    }

    /** Keeps an image of the item to outline where it would land. */
    final void onDragStartedWithItem(View v) {
        dragOutline = createViewBitmap(v);
    }

    /** Starts the drag of a view from a source (the workspace or a folder). */
    final void beginDragShared(View child, DragListener source) {
        Rect r = new Rect();
        launcher.getDragLayer().getDescendantRectRelativeToSelf(child, r);
        dragController.startDrag(createViewBitmap(child), r.left, r.top, source, child.getTag());
    }

    private static Bitmap createViewBitmap(View v) {
        // Bitmap.createBitmap rejects a zero width or height, so an unmeasured view gets a 1x1
        // bitmap.
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /** 0: nothing shown, 1: drop preview on an empty cell, 3: items pushed aside. */
    final void setDragMode(int mode) {
        // Only mode 1 keeps the drop preview; every other mode removes it.
        if (mode != 1 && dragView != null) {
            dragView.remove();
            dragView = null;
        }
        dragMode = mode;
    }

    /** The dock's layout when the point (in DragLayer coordinates) is over it, else the page. */
    private CellLayout layoutUnder(int x, int y) {
        CellLayout dock = hotseatLayout();
        // The dock wins over the page whenever it is visible and contains the point.
        if (dock != null && launcher.getHotseat().getVisibility() == View.VISIBLE) {
            launcher.getDragLayer().getDescendantRectRelativeToSelf(launcher.getHotseat(), tmpRect);
            if (tmpRect.contains(x, y)) {
                return dock;
            }
        }
        // getNextPage, so a drag during a page turn targets the page being scrolled to.
        return (CellLayout) getPageAt(getNextPage());
    }

    /** Finds the layout under the drag and the drag view's centre in its coordinates. */
    private CellLayout locate(DragInfo d) {
        CellLayout layout = layoutUnder(d.x, d.y);
        if (layout != null) {
            launcher.getDragLayer().getDescendantRectRelativeToSelf(layout, tmpRect);
            if (layout.getParent() == this) {
                // A page is placed where it will be once a running page turn ends.
                tmpRect.offset(getScrollX() - getScrollForPage(indexOfChild(layout)), 0);
            }
            Rect region = d.dragView != null ? d.dragView.getDragRegion() : new Rect();
            // Example: x 300, xOffset 40, region width 100, layout left 20 gives a centre at 300 -
            // 40 + 50 - 20 = 290.
            dragCenter[0] = d.x - d.xOffset + region.width() / 2f - tmpRect.left;
            dragCenter[1] = d.y - d.yOffset + region.height() / 2f - tmpRect.top;
        }
        return layout;
    }

    private FolderIcon folderAt(CellLayout layout, int[] cell, Object item) {
        View v = layout.getChildAt(cell[0], cell[1]);
        return v instanceof FolderIcon && v != dragChild && ((FolderIcon) v).acceptDrop(item) ? (FolderIcon) v : null;
    }

    /**
     * Dropping a shortcut or app near the middle of another shortcut's cell makes a folder of the
     * two; further off, the other shortcut is pushed aside.
     */
    private boolean makesFolder(CellLayout layout, int[] cell, Object item) {
        View v = layout.getChildAt(cell[0], cell[1]);
        if (!(v instanceof BubbleTextView && v != dragChild && v.getTag() instanceof ShortcutInfo
                && (item instanceof ShortcutInfo || item instanceof AppInfo))) {
            return false;
        }
        layout.cellToRect(cell[0], cell[1], 1, 1, tmpRect);
        float dx = dragCenter[0] - tmpRect.exactCenterX();
        float dy = dragCenter[1] - tmpRect.exactCenterY();
        // A third of the shorter cell side. For example, a 90 x 120 cell makes a folder within 30
        // px of its centre. Comparing squares avoids a square root.
        float radius = Math.min(tmpRect.width(), tmpRect.height()) / 3f;
        return dx * dx + dy * dy < radius * radius;
    }

    private void clearDragOverFolder() {
        if (dragOverFolder != null) {
            dragOverFolder.resetPressedState();
            dragOverFolder = null;
        }
        if (dragOverRing != null) {
            dragOverRing.animateToNaturalState();
            dragOverRing = null;
        }
    }

    @Override
    public boolean isDropTarget() {
        return true;
    }

    @Override
    public void getDragBounds(Rect outRect) {
        outRect.set(0, 0, launcher.getDragLayer().getWidth(), launcher.getDragLayer().getHeight());
    }

    @Override
    public void onDragStart(DragInfo d) {
        dragTargetLayout = null;
        dragOverCellX = -1;
        dragOverCellY = -1;
    }

    @Override
    public void onDragOver(final DragInfo d) {
        CellLayout layout = locate(d);
        if (layout != dragTargetLayout) {
            // The old layout's preview, pushed items and folder highlight are cleared before
            // switching.
            onDragExit(d);
            dragTargetLayout = layout;
            dragOverCellX = -1;
            dragOverCellY = -1;
        }
        if (layout == null || !(d.item instanceof ItemInfo)) {
            return;
        }
        ItemInfo info = (ItemInfo) d.item;
        targetCell = findNearestArea((int) dragCenter[0], (int) dragCenter[1], info.spanX, info.spanY, layout, targetCell);
        // Staying on the same cell does nothing, so the alarm is not re-armed on every move.
        if (targetCell[0] == dragOverCellX && targetCell[1] == dragOverCellY) {
            return;
        }
        dragOverCellX = targetCell[0];
        dragOverCellY = targetCell[1];
        reorderAlarm.cancel();
        setDragMode(0);
        layout.clearDropState();
        clearDragOverFolder();
        FolderIcon folder = folderAt(layout, targetCell, info);
        if (folder != null) {
            dragOverFolder = folder;
            folder.dragOver(info);
            return;
        }
        View occupant = layout.getChildAt(targetCell[0], targetCell[1]);
        if (makesFolder(layout, targetCell, info)) {
            dragOverRing = new FolderRingAnimator(launcher, null);
            dragOverRing.setCell(targetCell[0], targetCell[1]);
            dragOverRing.setCellLayout(layout);
            dragOverRing.animateToAcceptState();
            layout.showFolderAccept(dragOverRing);
            return;
        }
        // An empty cell gets a drop preview. An occupied one gets the items pushed aside.
        final LayoutTask task = occupant == null
                ? new DropRunnable(this, layout, targetCell[0], targetCell[1])
                : new LayoutRunnable(this, dragCenter, info.spanX, info.spanY, info.spanX, info.spanY, new DragOptions(0, 0), dragChild);
        // Replaces any earlier listener, so only the latest cell's task can run.
        reorderAlarm.setListener(new AlarmListener() {
            @Override
            public void onAlarm(DelayedRunner runner) {
                task.run();
            }
        });
        reorderAlarm.schedule(REORDER_DELAY);
    }

    @Override
    public void onDragExit(DragInfo d) {
        reorderAlarm.cancel();
        setDragMode(0);
        if (dragTargetLayout != null) {
            dragTargetLayout.clearDropState();
        }
        clearDragOverFolder();
    }

    @Override
    public void onDragMove(DragInfo d, PointF point) {
    }

    /** A drop is taken when the item lands on a folder that takes it or finds room on the layout. */
    @Override
    public boolean acceptsDrop(DragInfo d) {
        CellLayout layout = locate(d);
        if (layout == null || !(d.item instanceof ItemInfo)) {
            return false;
        }
        ItemInfo info = (ItemInfo) d.item;
        // A null result makes findNearestArea return a new array, leaving targetCell untouched.
        int[] cell = findNearestArea((int) dragCenter[0], (int) dragCenter[1], info.spanX, info.spanY, layout, null);
        if (folderAt(layout, cell, info) != null || makesFolder(layout, cell, info)) {
            return true;
        }
        // A trial reorder only. revertTempState puts back any items it moved. A negative cell
        // means no room.
        cell = layout.reorderCells((int) dragCenter[0], (int) dragCenter[1], info.spanX, info.spanY, info.spanX, info.spanY,
                dragChild, null, new int[2], CellLayout.MODE_DRAG_OVER);
        layout.revertTempState();
        return cell[0] >= 0;
    }

    /** The item lands: into a folder, or on its cell (items in the way are pushed aside), and is saved. */
    @Override
    public void onDropComplete(DragInfo d) {
        CellLayout layout = locate(d);
        // An app dropped from the app list becomes a new shortcut, whose id marks it as not yet
        // saved.
        ItemInfo info = d.item instanceof AppInfo ? ((AppInfo) d.item).makeShortcut() : (ItemInfo) d.item;
        int[] cell = findNearestArea((int) dragCenter[0], (int) dragCenter[1], info.spanX, info.spanY, layout, null);
        FolderIcon folder = folderAt(layout, cell, info);
        if (folder != null) {
            if (dragChild != null) {
                detachDragChild();
                dragChild = null;
            }
            folder.onDrop(d);
            return;
        }
        if (makesFolder(layout, cell, info)) {
            View under = layout.getChildAt(cell[0], cell[1]);
            // makesFolder has already checked that this view is a BubbleTextView tagged with a
            // ShortcutInfo.
            ShortcutInfo target = (ShortcutInfo) under.getTag();
            layout.removeView(under);
            if (dragChild != null) {
                detachDragChild();
                dragChild = null;
            }
            // The folder takes the replaced shortcut's container, screen and cell.
            FolderIcon icon = launcher.addFolder(layout, target.container, target.screenId, cell[0], cell[1]);
            icon.addItemToFolder(target);
            icon.addItemToFolder((ShortcutInfo) info);
            return;
        }
        int[] span = new int[2];
        targetCell = layout.reorderCells((int) dragCenter[0], (int) dragCenter[1], info.spanX, info.spanY, info.spanX, info.spanY,
                dragChild, targetCell, span, CellLayout.MODE_ON_DROP);
        // -101 is the dock and -100 the desktop, as in addInScreen.
        long container = layout == hotseatLayout() ? -101L : -100L;
        View view = dragChild;
        if (view != null) {
            detachDragChild();
            dragChild = null;
        } else if (info instanceof ShortcutInfo) {
            view = launcher.createShortcut(layout, (ShortcutInfo) info);
        }
        info.spanX = span[0];
        info.spanY = span[1];
        // Dock items are saved with screen -1. addInScreen ignores the screen id for the dock.
        long screenId = container == -101L ? -1L : layout.screenId;
        // A negative id means the item is not in the database yet.
        if (info.id < 0) {
            LauncherModel.addItemToDatabase(launcher, info, container, screenId, targetCell[0], targetCell[1]);
        } else {
            LauncherModel.moveItemInDatabase(launcher, info, container, screenId, targetCell[0], targetCell[1]);
        }
        if (view != null) {
            addInScreen(view, container, layout.screenId, targetCell[0], targetCell[1], span[0], span[1]);
            view.setVisibility(View.VISIBLE);
            if (view instanceof BaseWidgetLayout || view instanceof LauncherAppWidgetHostView) {
                launcher.getDragLayer().addResizeFrame(view, layout);
            }
            if (d.dragView != null && d.dragView.hasDrawn()) {
                // deferCleanup keeps the drag view alive while it animates into the placed view.
                d.deferCleanup = true;
                launcher.getDragLayer().animateViewIntoPosition(d.dragView, view);
            }
        }
    }

    /** Takes the dragged view off its layout, whose cells it left may hold pushed items by now. */
    private void detachDragChild() {
        CellLayout layout = (CellLayout) dragChild.getParent().getParent();
        layout.getShortcutsAndWidgets().removeView(dragChild);
        layout.prepareLayout();
    }

    /** A drag that started here ended: an item that was not taken goes back to its cell. */
    @Override
    public void onDrop(View target, DragInfo d, boolean isFlingToDelete, boolean success) {
        if (dragChild != null) {
            // A view still attached was not taken by a drop here, so it reclaims the cells freed
            // at the long press.
            if (dragChild.getParent() != null) {
                ((CellLayout) dragChild.getParent().getParent()).markCellsOccupied(dragChild);
            }
            dragChild.setVisibility(View.VISIBLE);
        }
        dragChild = null;
    }

    @Override
    public void onDragEnd() {
        reorderAlarm.cancel();
        setDragMode(0);
        dragTargetLayout = null;
    }
}
