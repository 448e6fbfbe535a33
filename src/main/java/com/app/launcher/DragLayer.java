package com.app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * The launcher's root: passes touches to the DragController while a drag runs, holds the floating
 * views (drag view, folders, resize frames) at their own positions, and animates them.
 */
public class DragLayer extends FrameLayout {
    private DragController dragController;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    final void setup(DragController controller) {
        dragController = controller;
    }

    /** The screen went off: a running drag goes back, widget resize frames close. */
    final void onScreenOff() {
        if (dragController != null) {
            dragController.cancelDrag();
        }
        clearResizeFrame();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Order matters: a resize touch or a folder close stops here and never reaches the drag
        // controller.
        return handleResizeTouch(ev) || closeFolderOnTouchOutside(ev) || (dragController != null && dragController.onInterceptTouchEvent(ev))
                || super.onInterceptTouchEvent(ev);
    }

    /** A press outside the open folder closes it and goes no further. */
    private boolean closeFolderOnTouchOutside(MotionEvent ev) {
        Folder folder = ((Launcher) getContext()).getOpenFolder();
        // Only a press is checked; a drag that starts inside the folder and moves out does not
        // close it.
        if (folder == null || ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        Rect r = new Rect();
        folder.getHitRect(r);
        if (r.contains((int) ev.getX(), (int) ev.getY())) {
            return false;
        }
        ((Launcher) getContext()).closeFolder();
        // Returning true takes the whole gesture, so children never see the closing press.
        return true;
    }

    private AppWidgetResizeFrame resizeFrame;
    private View resizeWidget;
    private CellLayout resizeLayout;
    private boolean resizing;
    private int resizeDownX, resizeDownY;

    /** Shows the resize frame around a placed widget; a touch off its edges closes it. */
    public final void addResizeFrame(View widget, CellLayout layout) {
        // Only one frame at a time: the previous widget's cells are marked occupied before the new
        // frame opens.
        clearResizeFrame();
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) widget.getLayoutParams();
        // The temporary cell starts at the current one, so a resize that does not move the widget
        // keeps its cell.
        lp.tmpCellX = lp.cellX;
        lp.tmpCellY = lp.cellY;
        // Any widget that is not a BaseWidgetLayout must be a LauncherAppWidgetHostView, or the
        // cast throws ClassCastException.
        resizeFrame = widget instanceof BaseWidgetLayout ? new WidgetResizeFrame(getContext(), (BaseWidgetLayout) widget, layout, this)
                : new AppWidgetResizeFrame(getContext(), (LauncherAppWidgetHostView) widget, layout, this);
        resizeWidget = widget;
        resizeLayout = layout;
        // Zero size at first; onLayout places custom-positioned children at lp.x and lp.y, and the
        // posted runnable runs once the frame is attached.
        LayoutParams frameParams = new LayoutParams(0, 0);
        frameParams.customPosition = true;
        addView(resizeFrame, frameParams);
        resizeFrame.post(new LayoutRefreshRunnable(resizeFrame));
    }

    /** Closes the resize frame; the widget keeps the cells it has now. */
    final void clearResizeFrame() {
        if (resizeFrame != null) {
            removeView(resizeFrame);
            resizeLayout.markCellsOccupied(resizeWidget);
            resizeFrame = null;
        }
    }

    /** A press on a frame edge resizes the widget; on release the new cells and span are saved. */
    private boolean handleResizeTouch(MotionEvent ev) {
        if (resizeFrame == null) {
            return false;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The frame tests edges in its own coordinates, hence the subtraction of its left
                // and top.
                resizing = resizeFrame.hitTestEdges(x - resizeFrame.getLeft(), y - resizeFrame.getTop());
                resizeDownX = x;
                resizeDownY = y;
                // A press off the edges closes the frame and returns false, so the press goes on
                // to the folder and drag checks.
                if (!resizing) {
                    clearResizeFrame();
                }
                return resizing;
            case MotionEvent.ACTION_MOVE:
                if (resizing) {
                    // Deltas are measured from the press point, not from the previous move.
                    resizeFrame.applyResize(x - resizeDownX, y - resizeDownY);
                }
                return resizing;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!resizing) {
                    return false;
                }
                resizing = false;
                // The frame settles its layout first, then the temporary cell becomes the real
                // one, then the tag's ItemInfo gets cell and span before saving.
                resizeFrame.reapplyLayout();
                resizeFrame.prepareResize();
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) resizeWidget.getLayoutParams();
                lp.cellX = lp.tmpCellX;
                lp.cellY = lp.tmpCellY;
                ItemInfo info = (ItemInfo) resizeWidget.getTag();
                info.cellX = lp.cellX;
                info.cellY = lp.cellY;
                info.spanX = lp.spanX;
                info.spanY = lp.spanY;
                LauncherModel.updateItemInDatabase(getContext(), info);
                resizeWidget.requestLayout();
                return true;
        }
        // Other actions, such as a second pointer, report whether a resize is running.
        return resizing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Same order as onInterceptTouchEvent.
        return handleResizeTouch(ev) || (dragController != null && dragController.onTouchEvent(ev)) || super.onTouchEvent(ev);
    }

    /** Maps a point of a descendant into this layer's coordinates; returns the total scale. */
    public final float mapCoordsToDragLayer(View descendant, int[] coord) {
        float[] pt = {coord[0], coord[1]};
        float scale = 1.0f;
        View v = descendant;
        // Stops at this layer. For a view not under this layer it stops at the top view, so the
        // result is in that view's coordinates.
        while (v != this && v != null) {
            // A view's own scroll moves its content, not the view: only ancestors' scroll counts.
            if (v != descendant) {
                pt[0] -= v.getScrollX();
                pt[1] -= v.getScrollY();
            }
            // The matrix maps about the view's own origin, so it is applied before the view's left
            // and top are added.
            v.getMatrix().mapPoints(pt);
            pt[0] += v.getLeft();
            pt[1] += v.getTop();
            // Only X scale is multiplied: a child at 1.0 inside a parent at 0.8 returns 0.8.
            scale *= v.getScaleX();
            ViewParent p = v.getParent();
            v = p instanceof View ? (View) p : null;
        }
        coord[0] = Math.round(pt[0]);
        coord[1] = Math.round(pt[1]);
        return scale;
    }

    public final float getDescendantRectRelativeToSelf(View descendant, Rect r) {
        int[] coord = new int[2];
        float scale = mapCoordsToDragLayer(descendant, coord);
        // Both sides use the X scale: a 100 x 100 view under 0.5 gives a 50 x 50 rect.
        r.set(coord[0], coord[1], (int) (coord[0] + scale * descendant.getWidth()), (int) (coord[1] + scale * descendant.getHeight()));
        return scale;
    }

    /** A direct child's rect, its translation included. */
    public final void getViewRectRelativeToSelf(View v, Rect r) {
        // Translation is truncated to whole pixels.
        int left = (int) (v.getLeft() + v.getTranslationX());
        int top = (int) (v.getTop() + v.getTranslationY());
        r.set(left, top, left + v.getWidth(), top + v.getHeight());
    }

    /**
     * Moves the drag view from one rect to another while scaling and fading it, then runs
     * onComplete; animationEndStyle 0 removes the view at the end.
     */
    public final void animateView(final DragView view, final Rect from, final Rect to, final float finalAlpha, final float finalScaleX,
            final float finalScaleY, int duration, TimeInterpolator motionInterpolator, final TimeInterpolator alphaInterpolator,
            final Runnable onComplete, final int animationEndStyle, View anchorView) {
        final float startAlpha = view.getAlpha();
        final float startScaleX = view.getScaleX();
        final float startScaleY = view.getScaleY();
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setDuration(duration);
        anim.setInterpolator(motionInterpolator);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                // The alpha curve is applied on top of the motion-interpolated t; with none, alpha
                // follows t.
                float a = alphaInterpolator != null ? alphaInterpolator.getInterpolation(t) : t;
                // The view moves by translation, so its left is subtracted: from 0 to 200 at t 0.5
                // with left 0 gives 100.
                view.setTranslationX(from.left + (to.left - from.left) * t - view.getLeft());
                view.setTranslationY(from.top + (to.top - from.top) * t - view.getTop());
                view.setScaleX(startScaleX + (finalScaleX - startScaleX) * t);
                view.setScaleY(startScaleY + (finalScaleY - startScaleY) * t);
                view.setAlpha(startAlpha + (finalAlpha - startAlpha) * a);
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onComplete != null) {
                    onComplete.run();
                }
                // onComplete runs before removal. Any other style leaves the view for the caller
                // to remove.
                if (animationEndStyle == 0) {
                    view.remove();
                }
            }
        });
        anim.start();
    }

    /** Flies the drag view onto the child's place; the child shows when it lands. */
    public final void animateViewIntoPosition(DragView dragView, final View child) {
        Rect from = new Rect();
        Rect to = new Rect();
        getViewRectRelativeToSelf(dragView, from);
        getDescendantRectRelativeToSelf(child, to);
        // Hidden during the flight so the item does not show twice; onComplete shows it.
        child.setVisibility(View.INVISIBLE);
        // 200 ms, ending at full size and full opacity.
        animateView(dragView, from, to, 1f, 1f, 1f, 200, new DecelerateInterpolator(1.5f), null, new Runnable() {
            @Override
            public void run() {
                child.setVisibility(View.VISIBLE);
            }
        }, 0, null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only custom-positioned children are moved; the rest keep FrameLayout's placement.
            // Measured size is used, so width and height take effect through measuring.
            if (child.getLayoutParams() instanceof LayoutParams && ((LayoutParams) child.getLayoutParams()).customPosition) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                child.layout(lp.x, lp.y, lp.x + child.getMeasuredWidth(), lp.y + child.getMeasuredHeight());
            }
        }
    }

    /**
     * With customPosition the child sits at x, y with width and height in pixels; the setters let
     * an ObjectAnimator animate them.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        /**
         * The setters do not request layout: after changing them, call requestLayout for the
         * change to show.
         */
        public int x;
        public int y;
        public boolean customPosition;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getX() {
            return x;
        }

        public void setY(int y) {
            this.y = y;
        }

        public int getY() {
            return y;
        }
    }
}
