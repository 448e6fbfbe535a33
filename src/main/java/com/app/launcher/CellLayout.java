package com.app.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A page of the grid: countX x countY cells, each child placed on a cell area by its
 * LayoutParams, with the occupied cells kept in occupied[x][y].
 */
public class CellLayout extends ViewGroup {
    /** reorderCells modes: show the pushed items only, or commit them (and save them) on drop. */
    static final int MODE_DRAG_OVER = 0;
    static final int MODE_ON_DROP = 2;

    /**
     * Static, so this flag is shared by every CellLayout.
     */
    static boolean dragEnabled = true;
    /**
     * Indexed [x][y] and sized countX x countY. For a child with useTmpCoords set, the tmp cell is
     * what is marked.
     */
    boolean[][] occupied;
    long screenId;
    private int countX;
    private int countY;
    private int cellWidth;
    private int cellHeight;
    private int widthGap;
    private int heightGap;
    /**
     * -1 means not fixed, and onMeasure then uses the measure spec size.
     */
    private int fixedWidth = -1;
    private int fixedHeight = -1;
    /**
     * Every grid child lives in this one container, which is this layout's only direct child.
     */
    private final ChildContainer children;
    private BubbleTextView pressedIcon;
    private final ArrayList<FolderRingAnimator> folderRings = new ArrayList<>();
    private Bitmap dropOutline;
    private final Rect outlineRect = new Rect();
    private final Paint outlinePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /** Views that reorderCells moved aside, and the cells they came from. */
    private final ArrayList<View> tempMoved = new ArrayList<>();

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // Starting cell size comes from the device profile. Without a profile it starts at 0, and
        // an exact measure spec overrides it either way.
        DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid();
        if (grid != null) {
            cellWidth = grid.hotseatCellWidth;
            cellHeight = grid.cellHeightWithLabel;
        }
        outlinePaint.setAlpha(128);
        outlinePaint.setStyle(Paint.Style.STROKE);
        // The 2 dp stroke is converted to pixels, e.g. 4 px at density 2.
        outlinePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        outlinePaint.setColor(getResources().getColor(R.color.outline_color));
        // The container must exist before setGridSize, because prepareLayout walks its children.
        children = new ChildContainer(context, this);
        addView(children);
        // Starts as a 4 x 4 grid until a caller sets another size.
        setGridSize(4, 4);
    }

    /** Sets the size of a cell (Folder's pages call it so; the gaps stay). */
    public final void setCellSize(int cellWidth, int cellHeight) {
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        requestLayout();
    }

    /**
     * Rebuilds occupied from the current children. Children lying beyond a smaller grid are marked
     * only where they overlap it.
     */
    public final void setGridSize(int x, int y) {
        countX = x;
        countY = y;
        prepareLayout();
    }

    public final void prepareLayout() {
        occupied = new boolean[countX][countY];
        for (int i = 0; i < children.getChildCount(); i++) {
            markCellsOccupied(children.getChildAt(i));
        }
        requestLayout();
    }

    public final ChildContainer getShortcutsAndWidgets() {
        return children;
    }

    public final int getCountX() {
        return countX;
    }

    public final int getCountY() {
        return countY;
    }

    public final int getCellWidth() {
        return cellWidth;
    }

    public final int getCellHeight() {
        return cellHeight;
    }

    public final int getWidthGap() {
        return widthGap;
    }

    public final int getHeightGap() {
        return heightGap;
    }

    /**
     * E.g. 4 columns of 100 px with a 10 px gap give 430. The max keeps a 0-column grid from going
     * negative.
     */
    public final int getContentWidth() {
        return countX * cellWidth + Math.max(0, countX - 1) * widthGap;
    }

    public final int getContentHeight() {
        return countY * cellHeight + Math.max(0, countY - 1) * heightGap;
    }

    public final int getDesiredWidth() {
        return getPaddingLeft() + getPaddingRight() + getContentWidth();
    }

    /**
     * Only read on the next measure. Passing a negative value goes back to the spec size.
     */
    public final void setFixedSize(int width, int height) {
        fixedWidth = width;
        fixedHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = fixedWidth >= 0 ? fixedWidth : MeasureSpec.getSize(widthMeasureSpec);
        int height = fixedHeight >= 0 ? fixedHeight : MeasureSpec.getSize(heightMeasureSpec);
        int hSpace = width - getPaddingLeft() - getPaddingRight();
        int vSpace = height - getPaddingTop() - getPaddingBottom();
        // An exact size shares the space out over the cells; otherwise the cells keep their size.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY && countX > 0) {
            // E.g. hSpace 430 over 4 columns with a 10 px gap gives (430 - 30) / 4 = 100.
            // Remainder pixels of the integer division stay unused.
            cellWidth = Math.max(0, (hSpace - Math.max(0, countX - 1) * widthGap) / countX);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY && countY > 0) {
            cellHeight = Math.max(0, (vSpace - Math.max(0, countY - 1) * heightGap) / countY);
        }
        // Without an exact spec or a fixed size, the layout measures as padding plus content.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY && fixedWidth < 0) {
            width = getDesiredWidth();
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && fixedHeight < 0) {
            height = getPaddingTop() + getPaddingBottom() + getContentHeight();
        }
        // The container is measured exactly to the padded area, clamped at 0 when the padding
        // exceeds the size.
        children.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The container starts at the padding corner, so LayoutParams x and y are relative to it,
        // not to this view.
        children.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
    }

    /**
     * Only a start cell outside the grid is rejected. A span running past the edge is accepted and
     * clipped when marked, and a negative span means the whole grid width or height.
     */
    public final boolean addViewToCellLayout(View child, int index, int childId, LayoutParams lp, boolean markCells) {
        if (lp.cellX < 0 || lp.cellX > countX - 1 || lp.cellY < 0 || lp.cellY > countY - 1) {
            return false;
        }
        if (lp.spanX < 0) {
            lp.spanX = countX;
        }
        if (lp.spanY < 0) {
            lp.spanY = countY;
        }
        child.setId(childId);
        children.addView(child, index, lp);
        if (markCells) {
            markCellsOccupied(child);
        }
        return true;
    }

    /**
     * Grid children are removed from the container. Any other view is a direct child.
     */
    @Override
    public void removeView(View view) {
        if (view.getParent() == children) {
            children.removeView(view);
        } else {
            super.removeView(view);
        }
    }

    @Override
    public void removeAllViews() {
        // The container itself stays attached. Pending pushes are forgotten and all cells are free
        // afterwards.
        children.removeAllViews();
        tempMoved.clear();
        occupied = new boolean[countX][countY];
    }

    /** The child whose cell area covers (x, y), or null. */
    public final View getChildAt(int x, int y) {
        for (int i = 0; i < children.getChildCount(); i++) {
            View child = children.getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Uses the tmp cell during a reorder, so this reports where a child is shown right
            // now. DragView previews are never returned.
            int cx = lp.useTmpCoords ? lp.tmpCellX : lp.cellX;
            int cy = lp.useTmpCoords ? lp.tmpCellY : lp.cellY;
            if (!(child instanceof DragView) && x >= cx && x < cx + lp.spanX && y >= cy && y < cy + lp.spanY) {
                return child;
            }
        }
        return null;
    }

    final void markCellsOccupied(View child) {
        setCells(child, true);
    }

    /** Frees the child's cells (a dragged or resized view no longer holds them). */
    public final void releaseCells(View child) {
        setCells(child, false);
    }

    private void setCells(View child, boolean value) {
        // DragView previews and views with other layout params never hold cells.
        if (child == null || !(child.getLayoutParams() instanceof LayoutParams) || child instanceof DragView) {
            return;
        }
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        markArea(occupied, lp.useTmpCoords ? lp.tmpCellX : lp.cellX, lp.useTmpCoords ? lp.tmpCellY : lp.cellY, lp.spanX, lp.spanY, value);
    }

    /**
     * Clips to the grid: a negative start begins at 0, and a span past the edge stops there. E.g.
     * cellX 3, spanX 2 in a 4-wide grid marks only x = 3.
     */
    private static void markArea(boolean[][] grid, int cellX, int cellY, int spanX, int spanY, boolean value) {
        for (int x = Math.max(0, cellX); x < cellX + spanX && x < grid.length; x++) {
            for (int y = Math.max(0, cellY); y < cellY + spanY && y < grid[x].length; y++) {
                grid[x][y] = value;
            }
        }
    }

    /**
     * Unlike markArea, an area reaching past the grid counts as not vacant. xCount and yCount must
     * not exceed the grid's size.
     */
    private static boolean isAreaVacant(boolean[][] grid, int cellX, int cellY, int spanX, int spanY, int xCount, int yCount) {
        if (cellX < 0 || cellY < 0 || cellX + spanX > xCount || cellY + spanY > yCount) {
            return false;
        }
        for (int x = cellX; x < cellX + spanX; x++) {
            for (int y = cellY; y < cellY + spanY; y++) {
                if (grid[x][y]) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The first free spanX x spanY area in reading order. */
    public final boolean findCellForSpan(int[] cellXY, int spanX, int spanY) {
        return findVacantCell(cellXY, spanX, spanY, countX, countY, occupied);
    }

    public final boolean findVacantCell(int[] vacant) {
        return findVacantCell(vacant, 1, 1, countX, countY, occupied);
    }

    /**
     * Searches row by row, left to right, so the top-most, then left-most fit wins. vacant is
     * written only on success, and a span larger than the grid always fails.
     */
    static boolean findVacantCell(int[] vacant, int spanX, int spanY, int xCount, int yCount, boolean[][] occupied) {
        for (int y = 0; y + spanY <= yCount; y++) {
            for (int x = 0; x + spanX <= xCount; x++) {
                if (isAreaVacant(occupied, x, y, spanX, spanY, xCount, yCount)) {
                    vacant[0] = x;
                    vacant[1] = y;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The spanX x spanY area, free or not, whose centre is nearest to the pixel (in this layout's
     * coordinates).
     */
    public final int[] findNearestArea(int pixelX, int pixelY, int spanX, int spanY, int[] result) {
        return findNearestArea(pixelX, pixelY, spanX, spanY, null, result);
    }

    /**
     * With vacantIn null, any in-bounds area counts; otherwise only areas free in vacantIn count.
     * The strict < keeps the earlier area in reading order on a tie, and the result stays {-1, -1}
     * when nothing fits.
     */
    private int[] findNearestArea(int pixelX, int pixelY, int spanX, int spanY, boolean[][] vacantIn, int[] result) {
        if (result == null) {
            result = new int[2];
        }
        result[0] = -1;
        result[1] = -1;
        double best = Double.MAX_VALUE;
        for (int y = 0; y + spanY <= countY; y++) {
            for (int x = 0; x + spanX <= countX; x++) {
                if (vacantIn != null && !isAreaVacant(vacantIn, x, y, spanX, spanY, countX, countY)) {
                    continue;
                }
                double dx = areaCenterX(x, spanX) - pixelX;
                double dy = areaCenterY(y, spanY) - pixelY;
                double d = dx * dx + dy * dy;
                if (d < best) {
                    best = d;
                    result[0] = x;
                    result[1] = y;
                }
            }
        }
        return result;
    }

    private int areaCenterX(int cellX, int spanX) {
        // E.g. no padding, cells 100 px, gap 10, cellX 1, spanX 2: 110 + 210 / 2 = 215.
        return getPaddingLeft() + cellX * (cellWidth + widthGap) + (spanX * cellWidth + (spanX - 1) * widthGap) / 2;
    }

    private int areaCenterY(int cellY, int spanY) {
        return getPaddingTop() + cellY * (cellHeight + heightGap) + (spanY * cellHeight + (spanY - 1) * heightGap) / 2;
    }

    /** The rect of a cell area in this layout's coordinates. */
    final void cellToRect(int cellX, int cellY, int spanX, int spanY, Rect out) {
        // Same geometry as LayoutParams.setup, but offset by the padding into this view's
        // coordinates.
        int left = getPaddingLeft() + cellX * (cellWidth + widthGap);
        int top = getPaddingTop() + cellY * (cellHeight + heightGap);
        out.set(left, top, left + spanX * cellWidth + (spanX - 1) * widthGap, top + spanY * cellHeight + (spanY - 1) * heightGap);
    }

    /**
     * Finds where a dragged spanX x spanY item goes near the pixel: the nearest area when it is free
     * or when the items on it can be pushed to free cells nearby, else the nearest free area (at
     * the minimum span if need be); {-1, -1} when there is none. MODE_ON_DROP keeps the pushed
     * items where they went and saves them.
     */
    public final int[] reorderCells(int pixelX, int pixelY, int minSpanX, int minSpanY, int spanX, int spanY, View dragView,
            int[] result, int[] resultSpan, int mode) {
        // Every call starts from the committed cells, so pushes from earlier drag-overs never pile
        // up.
        revertTempState();
        result = findNearestArea(pixelX, pixelY, spanX, spanY, result);
        resultSpan[0] = spanX;
        resultSpan[1] = spanY;
        // pushAside is tried only when the nearest area is in the grid and occupied. The fallback
        // runs when that area is off-grid or its items cannot all move.
        if (result[0] < 0 || !(isAreaVacant(occupied, result[0], result[1], spanX, spanY, countX, countY)
                || pushAside(result[0], result[1], spanX, spanY, dragView))) {
            // A failed pushAside leaves occupied untouched, so this searches the committed cells
            // only.
            findNearestArea(pixelX, pixelY, spanX, spanY, occupied, result);
            // The minimum span is tried only when no full-size area is free anywhere, and
            // resultSpan then reports it.
            if (result[0] < 0 && (minSpanX < spanX || minSpanY < spanY)) {
                findNearestArea(pixelX, pixelY, minSpanX, minSpanY, occupied, result);
                resultSpan[0] = minSpanX;
                resultSpan[1] = minSpanY;
            }
        }
        // In drag-over mode the pushed items stay on their tmp cells until the next call or
        // clearDropState.
        if (mode == MODE_ON_DROP) {
            commitTempState();
        }
        return result;
    }

    private boolean pushAside(int cellX, int cellY, int spanX, int spanY, View dragView) {
        // Works on a copy, so a push that fails partway changes nothing.
        boolean[][] grid = new boolean[countX][countY];
        for (int x = 0; x < countX; x++) {
            grid[x] = occupied[x].clone();
        }
        ArrayList<View> hit = new ArrayList<>();
        for (int i = 0; i < children.getChildCount(); i++) {
            View child = children.getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Overlap uses the committed cells. That holds because reorderCells reverted all temp
            // moves first.
            if (child != dragView && !(child instanceof DragView)
                    && lp.cellX < cellX + spanX && cellX < lp.cellX + lp.spanX && lp.cellY < cellY + spanY && cellY < lp.cellY + lp.spanY) {
                hit.add(child);
                markArea(grid, lp.cellX, lp.cellY, lp.spanX, lp.spanY, false);
            }
        }
        // The hit items' cells are freed and the target area is taken, so no item can be pushed
        // back onto it.
        markArea(grid, cellX, cellY, spanX, spanY, true);
        int[][] to = new int[hit.size()][];
        Rect r = new Rect();
        // Items are placed one at a time in child order, each nearest its own centre and claiming
        // its cells before the next. One item without room fails the whole push.
        for (int i = 0; i < hit.size(); i++) {
            LayoutParams lp = (LayoutParams) hit.get(i).getLayoutParams();
            cellToRect(lp.cellX, lp.cellY, lp.spanX, lp.spanY, r);
            to[i] = findNearestArea(r.centerX(), r.centerY(), lp.spanX, lp.spanY, grid, null);
            if (to[i][0] < 0) {
                return false;
            }
            markArea(grid, to[i][0], to[i][1], lp.spanX, lp.spanY, true);
        }
        // Applied only after every hit item found room.
        for (int i = 0; i < hit.size(); i++) {
            View child = hit.get(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Cells are released before switching to tmp coords and marked after, since setCells
            // reads whichever coordinates are in effect.
            releaseCells(child);
            lp.tmpCellX = to[i][0];
            lp.tmpCellY = to[i][1];
            lp.useTmpCoords = true;
            markCellsOccupied(child);
            tempMoved.add(child);
        }
        children.requestLayout();
        return true;
    }

    /** Puts the items that reorderCells pushed aside back on their own cells. */
    final void revertTempState() {
        for (View child : tempMoved) {
            releaseCells(child);
            ((LayoutParams) child.getLayoutParams()).useTmpCoords = false;
            markCellsOccupied(child);
        }
        // A relayout is requested only if something had moved.
        if (!tempMoved.isEmpty()) {
            tempMoved.clear();
            children.requestLayout();
        }
    }

    private void commitTempState() {
        for (View child : tempMoved) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // occupied already holds these cells through the tmp coords, so it stays correct
            // without re-marking.
            lp.cellX = lp.tmpCellX;
            lp.cellY = lp.tmpCellY;
            lp.useTmpCoords = false;
            if (child.getTag() instanceof ItemInfo) {
                ItemInfo info = (ItemInfo) child.getTag();
                // Only children tagged with an ItemInfo are saved, keeping their own container and
                // screen.
                LauncherModel.moveItemInDatabase(getContext(), info, info.container, info.screenId, lp.cellX, lp.cellY);
            }
        }
        tempMoved.clear();
    }

    /** Moves a child to another cell, sliding it there over duration ms. */
    public final boolean animateChildToPosition(final View child, int cellX, int cellY, int duration, int delay, boolean permanent, boolean adjustOccupied) {
        // Returns false for a view that is not a child of this page.
        if (child == null || child.getParent() != children) {
            return false;
        }
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (adjustOccupied) {
            releaseCells(child);
        }
        // Old position is read before the new layout, so the translation can start the child where
        // it was.
        int oldX = child.getLeft();
        int oldY = child.getTop();
        // Only a permanent move writes the cell to the layout params and the ItemInfo tag.
        // Otherwise the tmp cell is used.
        if (permanent) {
            lp.cellX = cellX;
            lp.cellY = cellY;
            if (child.getTag() instanceof ItemInfo) {
                ((ItemInfo) child.getTag()).cellX = cellX;
                ((ItemInfo) child.getTag()).cellY = cellY;
            }
        } else {
            lp.tmpCellX = cellX;
            lp.tmpCellY = cellY;
        }
        lp.useTmpCoords = !permanent;
        if (adjustOccupied) {
            markCellsOccupied(child);
        }
        lp.setup(cellWidth, cellHeight, widthGap, heightGap);
        child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
        // The offset makes the child look unmoved, then the animation slides it to its cell. E.g.
        // old left 110 and new x 220 give -110, animated to 0.
        child.setTranslationX(oldX - lp.x);
        child.setTranslationY(oldY - lp.y);
        child.animate().translationX(0).translationY(0).setDuration(duration).setStartDelay(delay).start();
        return true;
    }

    /**
     * Checks that the resized widget's new area is free of other items (its own cells count as
     * free); a commit takes the area.
     */
    public final boolean tryResize(int cellX, int cellY, int spanX, int spanY, View child, int[] direction, boolean commit) {
        // The child's own cells are released first and stay released on every path. Only a commit
        // marks the new area.
        releaseCells(child);
        if (!isAreaVacant(occupied, cellX, cellY, spanX, spanY, countX, countY)) {
            return false;
        }
        if (commit) {
            markArea(occupied, cellX, cellY, spanX, spanY, true);
        }
        return true;
    }

    /** Shows the outline of the dragged item on the cell area where it would land. */
    public final void showDropOutline(View v, Bitmap outline, int cellX, int cellY, int spanX, int spanY, boolean resize, int offsetX, int offsetY) {
        dropOutline = outline;
        // The outline is scaled into the cell area's rect, and with a null bitmap a plain rect is
        // drawn.
        cellToRect(cellX, cellY, spanX, spanY, outlineRect);
        outlineRect.offset(offsetX, offsetY);
        invalidate();
    }

    public final void clearDropState() {
        dropOutline = null;
        outlineRect.setEmpty();
        // Also puts items pushed aside during the drag back on their cells.
        revertTempState();
        invalidate();
    }

    /** Shows a drop preview view on the cell it was given. */
    public final void addDragView(DragView view) {
        // A preview is moved from any earlier parent. It is 1 x 1 and never marks cells.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        children.addView(view, new LayoutParams(view.cellX, view.cellY, 1, 1));
    }

    public final void refresh() {
        children.requestLayout();
        invalidate();
    }

    /** The pressed icon whose press bitmap is drawn behind it; null clears it. */
    public final void highlightCell(BubbleTextView icon) {
        pressedIcon = icon;
        invalidate();
    }

    public final void showFolderAccept(FolderRingAnimator ringAnimator) {
        if (!folderRings.contains(ringAnimator)) {
            folderRings.add(ringAnimator);
        }
        invalidate();
    }

    public final void hideFolderAccept(FolderRingAnimator ringAnimator) {
        folderRings.remove(ringAnimator);
        invalidate();
    }

    /** After a folder animation: the folder rings are no longer shown. */
    public final void clearFolderRings() {
        folderRings.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn only while the icon is still in this page. Icon coordinates are relative to the
        // container, hence the padding.
        if (pressedIcon != null && pressedIcon.getParent() == children && pressedIcon.getPressBitmap() != null) {
            Bitmap b = pressedIcon.getPressBitmap();
            // Centres the bitmap on the icon. E.g. a 120 px bitmap over a 100 px icon starts 10 px
            // to its left.
            canvas.drawBitmap(b, getPaddingLeft() + pressedIcon.getLeft() - (b.getWidth() - pressedIcon.getWidth()) / 2f,
                    getPaddingTop() + pressedIcon.getTop() - (b.getHeight() - pressedIcon.getHeight()) / 2f, null);
        }
        // onDraw runs before the children draw, so highlight, rings and outline all appear beneath
        // them, stacked in this order.
        for (FolderRingAnimator ring : folderRings) {
            ring.draw(canvas);
        }
        // An empty rect means no outline is showing.
        if (!outlineRect.isEmpty()) {
            if (dropOutline != null) {
                canvas.drawBitmap(dropOutline, null, outlineRect, outlinePaint);
            } else {
                canvas.drawRect(outlineRect, outlinePaint);
            }
        }
    }

    /**
     * Where a child sits: its cell (or the temporary one during a reorder) and span; x, y,
     * width and height are worked out from the cell size.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int cellX;
        public int cellY;
        public int tmpCellX;
        public int tmpCellY;
        public boolean useTmpCoords;
        public int spanX = 1;
        public int spanY = 1;
        public int x;
        public int y;

        public LayoutParams(int cellX, int cellY, int spanX, int spanY) {
            // MATCH_PARENT is only a starting value. setup replaces width and height.
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.spanX = spanX;
            this.spanY = spanY;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            // Copies only the size and margins; the cell starts at 0, 0 with a span of 1 x 1.
            super(source);
        }

        final void setup(int cellWidth, int cellHeight, int widthGap, int heightGap) {
            int cx = useTmpCoords ? tmpCellX : cellX;
            int cy = useTmpCoords ? tmpCellY : cellY;
            // Margins shrink the child inside its area. E.g. spanX 2, cells 100 px, gap 10 and no
            // margins give width 210.
            width = spanX * cellWidth + (spanX - 1) * widthGap - leftMargin - rightMargin;
            height = spanY * cellHeight + (spanY - 1) * heightGap - topMargin - bottomMargin;
            // Relative to the container, without padding. E.g. cell 1 with 100 px cells and a 10
            // px gap gives x = 110.
            x = cx * (cellWidth + widthGap) + leftMargin;
            y = cy * (cellHeight + heightGap) + topMargin;
        }
    }
}
