package com.app.launcher;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.i.launcher.setting.prefs.LauncherPreferences;

/**
 * Resize frame drawn around a widget on the drag layer. A touch near an edge moves that edge; the
 * widget's cell span changes only once the drag passes most of a cell.
 */
public class AppWidgetResizeFrame extends FrameLayout
{

    public AppWidgetResizeFrame(Context context)
    {
        super(context);
        animationDuration = 150;
        insetDp = 24;
        minOffset = 0.0F;
        snapThreshold = 0.66F;
    }

    public AppWidgetResizeFrame(Context context, LauncherAppWidgetHostView launcherappwidgethostview, CellLayout celllayout, DragLayer draglayer)
    {
        super(context);
        animationDuration = 150;
        insetDp = 24;
        minOffset = 0.0F;
        snapThreshold = 0.66F;
        AppWidgetProviderInfo appwidgetproviderinfo = launcherappwidgethostview.getAppWidgetInfo();
        launcher = (Launcher)context;
        cellLayout = celllayout;
        hostView = launcherappwidgethostview;
        dragLayer = draglayer;
        // Minimum span in cells, the lower bound when shrinking in commitResize.
        int ai[] = Launcher.getMinSpanForWidget(launcher, appwidgetproviderinfo);
        minWidth = ai[0];
        minHeight = ai[1];
        setBackgroundResource(R.drawable.widget_resize_frame_holo);
        setPadding(0, 0, 0, 0);
        // -2 is WRAP_CONTENT. Gravity 19 is LEFT|CENTER_VERTICAL, and 21, 49 and 81 place the
        // right, top and bottom handles the same way.
        LayoutParams layoutparams = new LayoutParams(-2, -2, 19);
        handleLeft = new ImageView(context);
        handleLeft.setImageResource(R.drawable.widget_resize_handle_left);
        addView(((android.view.View) (handleLeft)), ((android.view.ViewGroup.LayoutParams) (layoutparams)));
        layoutparams = new LayoutParams(-2, -2, 21);
        handleRight = new ImageView(context);
        handleRight.setImageResource(R.drawable.widget_resize_handle_right);
        addView(((android.view.View) (handleRight)), ((android.view.ViewGroup.LayoutParams) (layoutparams)));
        layoutparams = new LayoutParams(-2, -2, 49);
        handleTop = new ImageView(context);
        handleTop.setImageResource(R.drawable.widget_resize_handle_top);
        addView(((android.view.View) (handleTop)), ((android.view.ViewGroup.LayoutParams) (layoutparams)));
        layoutparams = new LayoutParams(-2, -2, 81);
        handleBottom = new ImageView(context);
        handleBottom.setImageResource(R.drawable.widget_resize_handle_bottom);
        addView(((android.view.View) (handleBottom)), ((android.view.ViewGroup.LayoutParams) (layoutparams)));
        // The host's default padding is subtracted in updateFramePosition so the frame fits the
        // visible widget.
        Rect rect = AppWidgetHostView.getDefaultPaddingForWidget(context, appwidgetproviderinfo.provider, null);
        paddingLeft = rect.left;
        paddingTop = rect.top;
        paddingRight = rect.right;
        paddingBottom = rect.bottom;
        // 24dp in pixels, rounded up. For example, density 2.75 gives 66px, which makes edgeZone
        // 132px.
        frameInset = (int)Math.ceil(launcher.getResources().getDisplayMetrics().density * 24.0F);
        edgeZone = frameInset * 2;
        cellLayout.releaseCells(hostView);
    }

    /**
     * Records which edges the touch (i, j) is within edgeZone of, and snapshots the frame's size
     * and position as the base for this drag. Only the touched edges' handles stay visible.
     * Returns false when no edge is hit.
     */
    public boolean hitTestEdges(int i, int j)
    {
        boolean flag1 = true;
        nearLeft = i < edgeZone;
        nearRight = i > getWidth() - edgeZone;
        // topOverflow widens the top zone when the frame starts above the drag layer.
        // bottomOverflow is zero or negative, pulling the bottom zone back inside.
        nearTop = j < edgeZone + topOverflow;
        nearBottom = j > getHeight() - edgeZone + bottomOverflow;
        boolean flag;
        if(nearLeft || nearRight || nearTop || nearBottom)
            flag = true;
        else
            flag = false;
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        layoutLeft = getLeft();
        layoutTop = getTop();
        if(flag)
        {
            float f;
            ImageView imageview;
            ImageView imageview1;
            if(nearLeft)
                f = 1.0F;
            else
                f = 0.0F;
            handleLeft.setAlpha(f);
            if(nearRight)
                f = 1.0F;
            else
                f = 0.0F;
            handleRight.setAlpha(f);
            imageview = handleTop;
            if(nearTop)
                f = 1.0F;
            else
                f = 0.0F;
            imageview.setAlpha(f);
            imageview1 = handleBottom;
            if(nearBottom)
                f = ((flag1) ? 1 : 0);
            else
                f = 0.0F;
            imageview1.setAlpha(f);
        }
        return flag;
    }

    /**
     * Limits the raw drag so the frame stays inside the drag layer and never gets narrower or
     * shorter than two edge zones. For example, width 300 with edgeZone 48 lets the left edge move
     * right by at most 204.
     */
    public void clampDelta(int i, int j)
    {
        if(nearLeft)
        {
            deltaX = Math.max(-layoutLeft, i);
            deltaX = Math.min(measuredWidth - edgeZone * 2, deltaX);
        } else
        if(nearRight)
        {
            deltaX = Math.min(dragLayer.getWidth() - (layoutLeft + measuredWidth), i);
            deltaX = Math.max(-measuredWidth + edgeZone * 2, deltaX);
        }
        if(nearTop)
        {
            deltaY = Math.max(-layoutTop, j);
            deltaY = Math.min(measuredHeight - edgeZone * 2, deltaY);
            return;
        }
        if(nearBottom)
        {
            deltaY = Math.min(dragLayer.getHeight() - (layoutTop + measuredHeight), j);
            deltaY = Math.max(-measuredHeight + edgeZone * 2, deltaY);
            return;
        } else
        {
            return;
        }
    }

    /**
     * Moves only the grabbed edges. A left or top drag shifts the origin and shrinks by the same
     * delta, so the opposite edge stays put.
     */
    public void applyResize(int i, int j)
    {
        clampDelta(i, j);
        DragLayer.LayoutParams layoutparams = (DragLayer.LayoutParams)getLayoutParams();
        if(nearLeft)
        {
            layoutparams.x = layoutLeft + deltaX;
            layoutparams.width = measuredWidth - deltaX;
        } else
        if(nearRight)
        {
            layoutparams.width = measuredWidth + deltaX;
        }
        if(nearTop)
        {
            layoutparams.y = layoutTop + deltaY;
            layoutparams.height = measuredHeight - deltaY;
        } else
        if(nearBottom)
            layoutparams.height = measuredHeight + deltaY;
        // Checks whether the drag has crossed enough of a cell to change the span.
        commitResize(false);
        requestLayout();
    }

    /**
     * Converts the pixel drag into whole-cell span and position changes and asks cellLayout to
     * apply them. With flag true, the last saved direction is replayed and widget padding is left
     * as is.
     */
    private void commitResize(boolean flag)
    {
        int i = cellLayout.getCellWidth() + cellLayout.getWidthGap();
        int j = cellLayout.getCellHeight() + cellLayout.getHeightGap();
        int k = deltaX + baseX;
        int l = deltaY + baseY;
        // Drag is measured in cells from the last snapped cell. With a 100px stride, cellX 0 and a
        // 70px drag, f is 0.7 and rounds to one cell; a 60px drag gives 0.6 and no change.
        float f = (1.0F * (float)k) / (float)i - (float)cellX;
        float f1 = (1.0F * (float)l) / (float)j - (float)cellY;
        int vSpanInc = 0;
        int countX = cellLayout.getCountX();
        int countY = cellLayout.getCountY();
        int hSpanInc;
        // Only snap to a new span once the drag has covered most of a cell
        if(Math.abs(f) > snapThreshold)
            hSpanInc = Math.round(f);
        else
            hSpanInc = 0;
        if(Math.abs(f1) > snapThreshold)
            vSpanInc = Math.round(f1);
        if(flag || hSpanInc != 0 || vSpanInc != 0)
        {
            CellLayout.LayoutParams layoutparams = (CellLayout.LayoutParams)hostView.getLayoutParams();
            int spanX = layoutparams.spanX;
            int spanY = layoutparams.spanY;
            int cellXPos;
            // Temporary coordinates take precedence when set, so successive steps build on the
            // last accepted position.
            if(layoutparams.useTmpCoords)
                cellXPos = layoutparams.tmpCellX;
            else
                cellXPos = layoutparams.cellX;
            int cellYPos;
            if(layoutparams.useTmpCoords)
                cellYPos = layoutparams.tmpCellY;
            else
                cellYPos = layoutparams.cellY;
            int runningHInc;
            int cellXInc;
            if(nearLeft)
            {
                // For the left edge, the origin moves left by at most cellXPos cells, or right
                // until minWidth remains, and the span changes by the opposite amount. For
                // example, cellX 2, span 3, one cell left gives origin 1 and span 4.
                int max = Math.max(-cellXPos, hSpanInc);
                cellXInc = Math.min(layoutparams.spanX - minWidth, max);
                int min = Math.min(cellXPos, hSpanInc * -1);
                hSpanInc = Math.max(-(layoutparams.spanX - minWidth), min);
                runningHInc = -hSpanInc;
            } else
            if(nearRight)
            {
                // For the right edge, growth is capped by the free columns right of the widget,
                // and shrinking stops at minWidth.
                int min = Math.min(countX - (cellXPos + spanX), hSpanInc);
                hSpanInc = runningHInc = Math.max(-(layoutparams.spanX - minWidth), min);
                cellXInc = 0;
            } else
            {
                runningHInc = 0;
                cellXInc = 0;
            }
            int runningVInc;
            int cellYInc;
            if(nearTop)
            {
                // Same clamping as the left edge, applied to rows.
                int max = Math.max(-cellYPos, vSpanInc);
                cellYInc = Math.min(layoutparams.spanY - minHeight, max);
                int min = Math.min(cellYPos, vSpanInc * -1);
                vSpanInc = Math.max(-(layoutparams.spanY - minHeight), min);
                runningVInc = -vSpanInc;
            } else
            if(nearBottom)
            {
                // Same clamping as the right edge, applied to rows.
                int min = Math.min(countY - (cellYPos + spanY), vSpanInc);
                vSpanInc = runningVInc = Math.max(-(layoutparams.spanY - minHeight), min);
                cellYInc = 0;
            } else
            {
                runningVInc = 0;
                cellYInc = 0;
            }
            // Per axis, the value passed to tryResize is -1 for a left or top step, 1 for right or
            // bottom, and 0 when that axis did not move.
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
            if(flag || runningVInc != 0 || runningHInc != 0)
            {
                // A replay reuses the direction of the last real step; a real step saves its own
                // for later replays.
                if(flag)
                {
                    direction[0] = savedDirection[0];
                    direction[1] = savedDirection[1];
                } else
                {
                    savedDirection[0] = direction[0];
                    savedDirection[1] = direction[1];
                }
                // Position and span are stored only when the cell layout accepts them. cellX and
                // cellY then advance, so the next fraction is measured from the new cell.
                if(cellLayout.tryResize(cellXPos, cellYPos, spanX, spanY, hostView, direction, flag))
                {
                    layoutparams.tmpCellX = cellXPos;
                    layoutparams.tmpCellY = cellYPos;
                    layoutparams.spanX = spanX;
                    layoutparams.spanY = spanY;
                    cellY += runningVInc;
                    cellX += runningHInc;
                    if(!flag)
                        updateWidgetPadding(hostView, launcher, spanX, spanY);
                }
                hostView.requestLayout();
            }
        }
    }

    /**
     * Applies the padding preference (1 clears left and right, 2 clears top and bottom, 3 clears
     * all, anything else keeps it) and reports the widget's new size range in dp.
     */
    static void updateWidgetPadding(AppWidgetHostView appwidgethostview, Launcher launcher, int i, int j)
    {
        switch(LauncherPreferences.getWidgetPadding(launcher))
        {
        case 1:
            appwidgethostview.setPadding(0, appwidgethostview.getPaddingTop(), 0, appwidgethostview.getPaddingBottom());
            break;

        case 2:
            appwidgethostview.setPadding(appwidgethostview.getPaddingLeft(), 0, appwidgethostview.getPaddingRight(), 0);
            break;

        case 3:
            appwidgethostview.setPadding(0, 0, 0, 0);
            break;

        case 0:
        default:
            break;
        }
        // rect1 is the shared static tempRect, so the values set into it are the ones passed to
        // updateAppWidgetSize below.
        Rect rect = tempRect;
        Rect rect1 = rect;
        if(rect == null)
            rect1 = new Rect();
        rect = Workspace.getCellLayoutMetrics(launcher, 0);
        Rect rect2 = Workspace.getCellLayoutMetrics(launcher, 1);
        // Each axis is span cells plus span-1 gaps, converted to dp. For example, cell 80px, gap
        // 10px, span 3 at density 2 gives (240+20)/2 = 130dp.
        float f = launcher.getResources().getDisplayMetrics().density;
        int l = rect.left;
        int i1 = rect.top;
        int k1 = rect.right;
        int i2 = rect.bottom;
        int k = rect2.left;
        int j1 = rect2.top;
        int l1 = rect2.right;
        int j2 = rect2.bottom;
        // Size range of the widget in dp for both orientations
        rect1.set((int)((float)(k * i + l1 * (i - 1)) / f), (int)((float)(i2 * (j - 1) + i1 * j) / f), (int)((float)(l * i + k1 * (i - 1)) / f), (int)((float)(j2 * (j - 1) + j1 * j) / f));
        // updateAppWidgetSize exists from API 16 on; failures are ignored so the resize still
        // completes.
        if(Build.VERSION.SDK_INT >= 16)
            try
            {
                appwidgethostview.updateAppWidgetSize(null, tempRect.left, tempRect.top, tempRect.right, tempRect.bottom);
            }
            catch(Exception _ex) { }
    }

    /**
     * Re-runs the last resize step with the saved direction, then lays out again.
     */
    public void reapplyLayout()
    {
        commitResize(true);
        requestLayout();
    }

    /**
     * Call when a drag starts. baseX and baseY hold the widget's cell origin in pixels, and the
     * deltas restart at zero.
     */
    public void prepareResize()
    {
        int i = cellLayout.getCellWidth() + cellLayout.getWidthGap();
        int j = cellLayout.getCellHeight() + cellLayout.getHeightGap();
        baseX = i * cellX;
        baseY = cellY * j;
        deltaX = 0;
        deltaY = 0;
        post(new LayoutRefreshRunnable(this));
    }

    /**
     * Fits the frame around the host widget in drag-layer coordinates, extended by frameInset on
     * each side, and shows all handles. flag true animates the change over animationDuration ms;
     * false applies it at once.
     */
    public void updateFramePosition(boolean flag)
    {
        byte byte0 = 1;
        DragLayer.LayoutParams layoutparams = (DragLayer.LayoutParams)getLayoutParams();
        // The host's default padding is removed so the frame matches the visible content.
        int i = (frameInset * 2 + hostView.getWidth()) - paddingLeft - paddingRight;
        int j = (frameInset * 2 + hostView.getHeight()) - paddingTop - paddingBottom;
        hostPosition[0] = hostView.getLeft();
        hostPosition[1] = hostView.getTop();
        dragLayer.mapCoordsToDragLayer(cellLayout.getShortcutsAndWidgets(), hostPosition);
        int k = hostPosition[0] - frameInset + paddingLeft;
        int l = hostPosition[1] - frameInset + paddingTop;
        // Overflow beyond the drag layer is kept for hitTestEdges. bottomOverflow is stored as a
        // negative value.
        if(l < 0)
            topOverflow = -l;
        else
            topOverflow = 0;
        if(l + j > dragLayer.getHeight())
            bottomOverflow = -((l + j) - dragLayer.getHeight());
        else
            bottomOverflow = 0;
        if(!flag)
        {
            layoutparams.width = i;
            layoutparams.height = j;
            layoutparams.x = k;
            layoutparams.y = l;
            handleLeft.setAlpha(1.0F);
            handleRight.setAlpha(1.0F);
            handleTop.setAlpha(1.0F);
            handleBottom.setAlpha(1.0F);
            requestLayout();
            return;
        } else
        {
            PropertyValuesHolder apropertyvaluesholder[] = new PropertyValuesHolder[4];
            apropertyvaluesholder[0] = PropertyValuesHolder.ofInt("width", new int[] {
                layoutparams.width, i
            });
            apropertyvaluesholder[1] = PropertyValuesHolder.ofInt("height", new int[] {
                layoutparams.height, j
            });
            apropertyvaluesholder[2] = PropertyValuesHolder.ofInt("x", new int[] {
                layoutparams.x, k
            });
            apropertyvaluesholder[3] = PropertyValuesHolder.ofInt("y", new int[] {
                layoutparams.y, l
            });
            ObjectAnimator objectanimator = AnimatorFactory.ofPropertyValuesHolder(layoutparams, this, apropertyvaluesholder);
            float af[] = new float[byte0];
            af[0] = 1.0F;
            ObjectAnimator objectanimator1 = AnimatorFactory.ofFloat(handleLeft, "alpha", af);
            float af1[] = new float[byte0];
            af1[0] = 1.0F;
            ObjectAnimator objectanimator2 = AnimatorFactory.ofFloat(handleRight, "alpha", af1);
            float af2[] = new float[byte0];
            af2[0] = 1.0F;
            ObjectAnimator objectanimator3 = AnimatorFactory.ofFloat(handleTop, "alpha", af2);
            float af3[] = new float[byte0];
            af3[0] = 1.0F;
            ObjectAnimator objectanimator4 = AnimatorFactory.ofFloat(handleBottom, "alpha", af3);
            objectanimator.addUpdateListener(new LayoutAnimationUpdateListener(this));
            AnimatorSet animatorset = AnimatorFactory.createAnimatorSet();
            Animator aanimator[] = new Animator[5];
            aanimator[0] = objectanimator;
            aanimator[1] = objectanimator1;
            aanimator[2] = objectanimator2;
            aanimator[3] = objectanimator3;
            aanimator[4] = objectanimator4;
            animatorset.playTogether(aanimator);
            animatorset.setDuration(animationDuration);
            animatorset.start();
            return;
        }
    }

    int direction[] = new int[2];
    final int animationDuration;
    final int insetDp;
    final float minOffset;
    private Launcher launcher;
    private CellLayout cellLayout;
    private LauncherAppWidgetHostView hostView;
    private DragLayer dragLayer;
    private int cellX;
    private int cellY;
    private int baseX;
    private int baseY;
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
    private int measuredWidth;
    private int measuredHeight;
    private int layoutLeft;
    private int layoutTop;
    final float snapThreshold;
    int savedDirection[] = {
        0, 0
    };
    int hostPosition[] = new int[2];
    private ImageView handleLeft;
    private ImageView handleRight;
    private ImageView handleTop;
    private ImageView handleBottom;
    private static Rect tempRect = new Rect();

}
