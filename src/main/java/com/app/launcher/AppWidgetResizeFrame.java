/*
 * Draws a frame with four edge handles around a workspace widget and turns edge drags into changes
 * of the widget's cell span and position. A drag starts with hitTestEdges, which picks the active
 * edges and snapshots the frame's size and position. Each move then calls applyResize, which
 * clamps the pixel delta, resizes the frame through its DragLayer layout params and lets
 * commitResize snap the change to whole cells through cellLayout.tryResize. prepareResize rebases
 * the drag on the widget's current cell, and updateFramePosition refits the frame around the
 * widget.
 */
package com.app.launcher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.i.launcher.setting.prefs.LauncherPreferences;

public class AppWidgetResizeFrame extends FrameLayout
{

    /**
     * Sets only the constants and leaves launcher, cellLayout, hostView, dragLayer and the handles
     * null, all of which the resize methods dereference.
     */
    public AppWidgetResizeFrame(Context context)
    {
        super(context);
        animationDuration = 150;
        insetDp = 24;
        minOffset = 0.0F;
        snapThreshold = 0.66F;
    }

    /**
     * The context must be the Launcher because it is cast to one; the widget's cells are released
     * in cellLayout before any resize starts.
     */
    public AppWidgetResizeFrame(Context context, LauncherAppWidgetHostView hostView, CellLayout cellLayout, DragLayer dragLayer)
    {
        super(context);
        animationDuration = 150;
        insetDp = 24;
        minOffset = 0.0F;
        snapThreshold = 0.66F;
        AppWidgetProviderInfo providerInfo = hostView.getAppWidgetInfo();
        launcher = (Launcher)context;
        this.cellLayout = cellLayout;
        this.hostView = hostView;
        this.dragLayer = dragLayer;
        // The widget's minimum span in cells is the floor below which commitResize will not shrink
        // it on either axis.
        int minSpan[] = Launcher.getMinSpanForWidget(launcher, providerInfo);
        minWidth = minSpan[0];
        minHeight = minSpan[1];
        setBackgroundResource(R.drawable.widget_resize_frame_holo);
        setPadding(0, 0, 0, 0);
        // Each handle is pinned by gravity to the middle of its own edge of the frame.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        handleLeft = new ImageView(context);
        handleLeft.setImageResource(R.drawable.widget_resize_handle_left);
        addView(handleLeft, lp);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        handleRight = new ImageView(context);
        handleRight.setImageResource(R.drawable.widget_resize_handle_right);
        addView(handleRight, lp);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        handleTop = new ImageView(context);
        handleTop.setImageResource(R.drawable.widget_resize_handle_top);
        addView(handleTop, lp);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        handleBottom = new ImageView(context);
        handleBottom.setImageResource(R.drawable.widget_resize_handle_bottom);
        addView(handleBottom, lp);
        // This padding is taken off the frame size and added to its offset in updateFramePosition,
        // so the frame follows the widget's visible content rather than its padded bounds.
        Rect defaultPadding = AppWidgetHostView.getDefaultPaddingForWidget(context, providerInfo.provider, null);
        paddingLeft = defaultPadding.left;
        paddingTop = defaultPadding.top;
        paddingRight = defaultPadding.right;
        paddingBottom = defaultPadding.bottom;
        // The 24dp inset is converted to pixels and rounded up: at density 2.0 frameInset is 48px
        // and edgeZone, the touch band along each edge, is 96px.
        frameInset = (int)Math.ceil(launcher.getResources().getDisplayMetrics().density * 24.0F);
        edgeZone = frameInset * 2;
        cellLayout.releaseCells(hostView);
    }

    /**
     * Records which edges the touch (x, y) is within edgeZone of, and snapshots the frame's size
     * and position as the base for this drag. Only the touched edges' handles stay visible.
     * Returns false when no edge is hit.
     */
    public boolean hitTestEdges(int x, int y)
    {
        nearLeft = x < edgeZone;
        nearRight = x > getWidth() - edgeZone;
        // Both overflow terms widen the band for an edge that sticks out of the drag layer:
        // topOverflow is positive and raises the top limit, bottomOverflow is negative and lowers
        // the bottom one. With edgeZone 96 and topOverflow 20, a touch at y 110 still counts as
        // top.
        nearTop = y < edgeZone + topOverflow;
        nearBottom = y > getHeight() - edgeZone + bottomOverflow;
        boolean hit;
        if(nearLeft || nearRight || nearTop || nearBottom)
            hit = true;
        else
            hit = false;
        // The snapshot is taken even on a miss, and every later delta in clampDelta and
        // applyResize is measured against it.
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        layoutLeft = getLeft();
        layoutTop = getTop();
        // Hiding the untouched handles shows which edges this drag moves; updateFramePosition
        // brings all four back.
        if(hit)
        {
            float alpha;
            if(nearLeft)
                alpha = 1.0F;
            else
                alpha = 0.0F;
            handleLeft.setAlpha(alpha);
            if(nearRight)
                alpha = 1.0F;
            else
                alpha = 0.0F;
            handleRight.setAlpha(alpha);
            if(nearTop)
                alpha = 1.0F;
            else
                alpha = 0.0F;
            handleTop.setAlpha(alpha);
            if(nearBottom)
                alpha = 1.0F;
            else
                alpha = 0.0F;
            handleBottom.setAlpha(alpha);
        }
        return hit;
    }

    /**
     * Limits the drag so the moving edge stays inside the drag layer and the frame keeps at least
     * 2 * edgeZone on that axis. Left wins over right and top over bottom; with neither flag set
     * on an axis, that axis keeps its old delta.
     */
    public void clampDelta(int dx, int dy)
    {
        if(nearLeft)
        {
            // Example with layoutLeft 50, measuredWidth 400 and edgeZone 96: dx -80 becomes -50 so
            // the left edge stops at zero, and dx 300 becomes 208 so 192px of frame remain.
            deltaX = Math.max(-layoutLeft, dx);
            deltaX = Math.min(measuredWidth - edgeZone * 2, deltaX);
        } else
        if(nearRight)
        {
            // The right edge may move out only as far as the drag layer's width and in only until
            // 2 * edgeZone of width is left.
            deltaX = Math.min(dragLayer.getWidth() - (layoutLeft + measuredWidth), dx);
            deltaX = Math.max(-measuredWidth + edgeZone * 2, deltaX);
        }
        if(nearTop)
        {
            deltaY = Math.max(-layoutTop, dy);
            deltaY = Math.min(measuredHeight - edgeZone * 2, deltaY);
            return;
        }
        if(nearBottom)
        {
            deltaY = Math.min(dragLayer.getHeight() - (layoutTop + measuredHeight), dy);
            deltaY = Math.max(-measuredHeight + edgeZone * 2, deltaY);
            return;
        } else
        {
            return;
        }
    }

    /**
     * dx and dy are applied to the size and position snapshot from hitTestEdges, so they are
     * totals since that snapshot, not steps. A left or top drag also moves the origin, which keeps
     * the opposite edge still.
     */
    public void applyResize(int dx, int dy)
    {
        clampDelta(dx, dy);
        DragLayer.LayoutParams lp = (DragLayer.LayoutParams)getLayoutParams();
        if(nearLeft)
        {
            lp.x = layoutLeft + deltaX;
            lp.width = measuredWidth - deltaX;
        } else
        if(nearRight)
        {
            lp.width = measuredWidth + deltaX;
        }
        if(nearTop)
        {
            lp.y = layoutTop + deltaY;
            lp.height = measuredHeight - deltaY;
        } else
        if(nearBottom)
            lp.height = measuredHeight + deltaY;
        // The cell snap is checked on every move, so the widget changes span as soon as the drag
        // passes the threshold.
        commitResize(false);
        requestLayout();
    }

    /**
     * Converts the pixel drag into whole-cell span and position changes and asks cellLayout to
     * apply them. With replay true, the last saved direction is replayed and widget padding is
     * left as is.
     */
    private void commitResize(boolean replay)
    {
        int xStride = cellLayout.getCellWidth() + cellLayout.getWidthGap();
        int yStride = cellLayout.getCellHeight() + cellLayout.getHeightGap();
        // baseX stays fixed until the next prepareResize while cellX grows with each snap, so
        // subtracting cellX below removes the cells this drag has already applied.
        int dragX = deltaX + baseX;
        int dragY = deltaY + baseY;
        // Drag is measured in cells from the last snapped cell. With a 100px stride, cellX 0 and a
        // 70px drag, cellsX is 0.7 and rounds to one cell; a 60px drag gives 0.6 and no change.
        float cellsX = (1.0F * dragX) / xStride - cellX;
        float cellsY = (1.0F * dragY) / yStride - cellY;
        int vSpanInc = 0;
        int countX = cellLayout.getCountX();
        int countY = cellLayout.getCountY();
        int hSpanInc;
        // Only snap to a new span once the drag has covered most of a cell
        if(Math.abs(cellsX) > snapThreshold)
            hSpanInc = Math.round(cellsX);
        else
            hSpanInc = 0;
        if(Math.abs(cellsY) > snapThreshold)
            vSpanInc = Math.round(cellsY);
        // With replay set, tryResize is still attempted when the drag has not crossed a cell.
        if(replay || hSpanInc != 0 || vSpanInc != 0)
        {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams)hostView.getLayoutParams();
            int spanX = lp.spanX;
            int spanY = lp.spanY;
            int cellXPos;
            // Reads the temporary cell when useTmpCoords is set, which matches the tmpCellX and
            // tmpCellY this method writes after a successful tryResize.
            if(lp.useTmpCoords)
                cellXPos = lp.tmpCellX;
            else
                cellXPos = lp.cellX;
            int cellYPos;
            if(lp.useTmpCoords)
                cellYPos = lp.tmpCellY;
            else
                cellYPos = lp.cellY;
            int runningHInc;
            int cellXInc;
            // A left drag moves the start cell and changes the span by the opposite amount, within
            // column 0 and minWidth. Example: cellXPos 2, spanX 3, minWidth 1, hSpanInc -1 gives
            // cellXInc max(-2,-1) = -1 capped by 2, and a span change of max(-2, min(2,1)) = 1, so
            // the widget starts one column left and is one column wider.
            if(nearLeft)
            {
                int max = Math.max(-cellXPos, hSpanInc);
                cellXInc = Math.min(lp.spanX - minWidth, max);
                int min = Math.min(cellXPos, hSpanInc * -1);
                hSpanInc = Math.max(-(lp.spanX - minWidth), min);
                runningHInc = -hSpanInc;
            } else
            if(nearRight)
            {
                // A right drag changes only the span, capped by the columns left before the grid
                // edge and floored so minWidth columns remain. With countX 4, cellXPos 1, spanX 2
                // and hSpanInc 3, the span grows by only 1.
                int min = Math.min(countX - (cellXPos + spanX), hSpanInc);
                hSpanInc = runningHInc = Math.max(-(lp.spanX - minWidth), min);
                cellXInc = 0;
            } else
            {
                runningHInc = 0;
                cellXInc = 0;
            }
            int runningVInc;
            int cellYInc;
            // Top and bottom follow the same rules as left and right, using rows, minHeight and
            // countY.
            if(nearTop)
            {
                int max = Math.max(-cellYPos, vSpanInc);
                cellYInc = Math.min(lp.spanY - minHeight, max);
                int min = Math.min(cellYPos, vSpanInc * -1);
                vSpanInc = Math.max(-(lp.spanY - minHeight), min);
                runningVInc = -vSpanInc;
            } else
            if(nearBottom)
            {
                int min = Math.min(countY - (cellYPos + spanY), vSpanInc);
                vSpanInc = runningVInc = Math.max(-(lp.spanY - minHeight), min);
                cellYInc = 0;
            } else
            {
                runningVInc = 0;
                cellYInc = 0;
            }
            // direction tells tryResize which edge moved: -1 for left or top, 1 for right or
            // bottom, 0 for an axis whose cell change was clamped to nothing.
            direction[0] = 0;
            direction[1] = 0;
            if(nearLeft || nearRight)
            {
                spanX = hSpanInc + spanX;
                cellXPos = cellXInc + cellXPos;
                if(runningHInc != 0)
                    direction[0] = nearLeft ? -1 : 1;
            }
            if(nearTop || nearBottom)
            {
                spanY = vSpanInc + spanY;
                cellYPos += cellYInc;
                if(runningVInc != 0)
                    direction[1] = nearTop ? -1 : 1;
            }
            // When clamping leaves no cell change on either axis, tryResize is skipped unless this
            // is a replay.
            if(replay || runningVInc != 0 || runningHInc != 0)
            {
                // A replay usually has no new cell change, so it takes the direction saved by the
                // last real step, and each real step saves its own for later replays.
                if(replay)
                {
                    direction[0] = savedDirection[0];
                    direction[1] = savedDirection[1];
                } else
                {
                    savedDirection[0] = direction[0];
                    savedDirection[1] = direction[1];
                }
                // Only a successful tryResize updates the layout params and moves cellX and cellY,
                // so a refused step is tried again from the same base on the next move.
                if(cellLayout.tryResize(cellXPos, cellYPos, spanX, spanY, hostView, direction, replay))
                {
                    lp.tmpCellX = cellXPos;
                    lp.tmpCellY = cellYPos;
                    lp.spanX = spanX;
                    lp.spanY = spanY;
                    cellY += runningVInc;
                    cellX += runningHInc;
                    if(!replay)
                        updateWidgetPadding(hostView, launcher, spanX, spanY);
                }
                hostView.requestLayout();
            }
        }
    }

    /**
     * Strips the host view's horizontal, vertical or all padding according to the widget-padding
     * preference (0 or any other value keeps it), then reports the widget's size range in dp for
     * the new span.
     */
    static void updateWidgetPadding(AppWidgetHostView hostView, Launcher launcher, int spanX, int spanY)
    {
        switch(LauncherPreferences.getWidgetPadding(launcher))
        {
        case 1:
            hostView.setPadding(0, hostView.getPaddingTop(), 0, hostView.getPaddingBottom());
            break;

        case 2:
            hostView.setPadding(hostView.getPaddingLeft(), 0, hostView.getPaddingRight(), 0);
            break;

        case 3:
            hostView.setPadding(0, 0, 0, 0);
            break;

        case 0:
        default:
            break;
        }
        // sizeRange is the shared static tempRect, so the values set into it are the ones passed
        // to updateAppWidgetSize below.
        Rect sizeRange = tempRect;
        if(sizeRange == null)
            sizeRange = new Rect();
        Rect landscape = Workspace.getCellLayoutMetrics(launcher, 0);
        Rect portrait = Workspace.getCellLayoutMetrics(launcher, 1);
        // Each bound is cell size times span plus gap times span minus one, in dp. For spanX 2,
        // 80px cells, 16px gaps and density 2.0 that is (160 + 16) / 2 = 88dp.
        float density = launcher.getResources().getDisplayMetrics().density;
        // Size range of the widget in dp for both orientations
        sizeRange.set((int)((portrait.left * spanX + portrait.right * (spanX - 1)) / density),
                (int)((landscape.bottom * (spanY - 1) + landscape.top * spanY) / density),
                (int)((landscape.left * spanX + landscape.right * (spanX - 1)) / density),
                (int)((portrait.bottom * (spanY - 1) + portrait.top * spanY) / density));
        // updateAppWidgetSize exists from API 16 on; any exception it throws is dropped, so the
        // padding change still stands.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            try
            {
                hostView.updateAppWidgetSize(null, tempRect.left, tempRect.top, tempRect.right, tempRect.bottom);
            }
            catch(Exception ignored) { }
    }

    /**
     * Replays the last saved direction at the current cell position, leaves widget padding alone,
     * and then lays the frame out again.
     */
    public void reapplyLayout()
    {
        commitResize(true);
        requestLayout();
    }

    /**
     * Rebases the drag on the widget's current cell: baseX and baseY become that cell's pixel
     * offset and the deltas go back to zero, so the next applyResize is measured from here.
     * LayoutRefreshRunnable is posted to run on a later pass of the UI thread.
     */
    public void prepareResize()
    {
        int xStride = cellLayout.getCellWidth() + cellLayout.getWidthGap();
        int yStride = cellLayout.getCellHeight() + cellLayout.getHeightGap();
        baseX = xStride * cellX;
        baseY = cellY * yStride;
        deltaX = 0;
        deltaY = 0;
        post(new LayoutRefreshRunnable(this));
    }

    /**
     * Fits the frame around the host widget in drag-layer coordinates, extended by frameInset on
     * each side, and shows all handles. animate true animates the change over animationDuration
     * ms; false applies it at once.
     */
    public void updateFramePosition(boolean animate)
    {
        DragLayer.LayoutParams lp = (DragLayer.LayoutParams)getLayoutParams();
        // Example: frameInset 48, host width 300, left and right padding 8 each gives 96 + 300 -
        // 16 = 380px.
        int width = (frameInset * 2 + hostView.getWidth()) - paddingLeft - paddingRight;
        int height = (frameInset * 2 + hostView.getHeight()) - paddingTop - paddingBottom;
        hostPosition[0] = hostView.getLeft();
        hostPosition[1] = hostView.getTop();
        // The host's left and top are relative to its parent, so they are mapped into drag-layer
        // coordinates before the frame is placed.
        dragLayer.mapCoordsToDragLayer(cellLayout.getShortcutsAndWidgets(), hostPosition);
        int x = hostPosition[0] - frameInset + paddingLeft;
        int y = hostPosition[1] - frameInset + paddingTop;
        // topOverflow is how far the frame sticks out above the drag layer and bottomOverflow how
        // far below it, stored as a negative number; hitTestEdges uses both to widen those touch
        // bands.
        if(y < 0)
            topOverflow = -y;
        else
            topOverflow = 0;
        if(y + height > dragLayer.getHeight())
            bottomOverflow = -((y + height) - dragLayer.getHeight());
        else
            bottomOverflow = 0;
        if(!animate)
        {
            lp.width = width;
            lp.height = height;
            lp.x = x;
            lp.y = y;
            handleLeft.setAlpha(1.0F);
            handleRight.setAlpha(1.0F);
            handleTop.setAlpha(1.0F);
            handleBottom.setAlpha(1.0F);
            requestLayout();
            return;
        } else
        {
            // The frame animator drives width, height, x and y in the layout params from their
            // current values while the handles fade back to full alpha at the same time.
            ObjectAnimator frameAnimator = AnimatorFactory.ofPropertyValuesHolder(lp, this,
                    PropertyValuesHolder.ofInt("width", lp.width, width),
                    PropertyValuesHolder.ofInt("height", lp.height, height),
                    PropertyValuesHolder.ofInt("x", lp.x, x),
                    PropertyValuesHolder.ofInt("y", lp.y, y));
            ObjectAnimator leftAnimator = AnimatorFactory.ofFloat(handleLeft, "alpha", 1.0F);
            ObjectAnimator rightAnimator = AnimatorFactory.ofFloat(handleRight, "alpha", 1.0F);
            ObjectAnimator topAnimator = AnimatorFactory.ofFloat(handleTop, "alpha", 1.0F);
            ObjectAnimator bottomAnimator = AnimatorFactory.ofFloat(handleBottom, "alpha", 1.0F);
            frameAnimator.addUpdateListener(new LayoutAnimationUpdateListener(this));
            AnimatorSet animatorSet = AnimatorFactory.createAnimatorSet();
            animatorSet.playTogether(frameAnimator, leftAnimator, rightAnimator, topAnimator, bottomAnimator);
            animatorSet.setDuration(animationDuration);
            animatorSet.start();
            return;
        }
    }

    /**
     * Direction handed to tryResize for the current step.
     */
    int direction[] = new int[2];
    final int animationDuration;
    final int insetDp;
    final float minOffset;
    private Launcher launcher;
    private CellLayout cellLayout;
    private LauncherAppWidgetHostView hostView;
    private DragLayer dragLayer;
    /**
     * Net cells the dragged edges have moved since this frame was created, raised by each
     * successful tryResize.
     */
    private int cellX;
    private int cellY;
    /**
     * Pixel offset of cellX and cellY taken at the last prepareResize.
     */
    private int baseX;
    private int baseY;
    /**
     * Clamped pixel drag since the last snapshot.
     */
    private int deltaX;
    private int deltaY;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    private int minWidth;
    private int minHeight;
    private int frameInset;
    private int edgeZone;
    private boolean nearRight;
    private boolean nearLeft;
    private boolean nearBottom;
    private boolean nearTop;
    private int topOverflow = 0;
    private int bottomOverflow = 0;
    /**
     * Frame size and position snapshotted by hitTestEdges; all drag deltas are relative to these.
     */
    private int measuredWidth;
    private int measuredHeight;
    private int layoutLeft;
    private int layoutTop;
    final float snapThreshold;
    /**
     * Last direction from a real step, reused when reapplyLayout replays it.
     */
    int savedDirection[] = {
        0, 0
    };
    int hostPosition[] = new int[2];
    private ImageView handleLeft;
    private ImageView handleRight;
    private ImageView handleTop;
    private ImageView handleBottom;
    /**
     * Shared by all instances; updateWidgetPadding writes the size range into it.
     */
    private static Rect tempRect = new Rect();

}
