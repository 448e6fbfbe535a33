package com.app.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages side by side, each as wide as the view; a horizontal swipe scrolls and snaps to the next
 * or previous page.
 */
public class SmoothPagedView extends ViewGroup {
    private static final int SNAP_DURATION = 300;
    int currentPage;
    boolean pageScrolling;
    private int nextPage = -1;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int flingVelocity;
    private float downX;
    private float lastX;
    private boolean dragging;

    public SmoothPagedView(Context context) {
        this(context, null);
    }

    public SmoothPagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothPagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        flingVelocity = config.getScaledMinimumFlingVelocity() * 4;
    }

    public final View getPageAt(int index) {
        return getChildAt(index);
    }

    public final int getPageCount() {
        return getChildCount();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** The page a running scroll ends on, else the current page. */
    public final int getNextPage() {
        return nextPage != -1 ? nextPage : currentPage;
    }

    public final boolean isLayoutRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    public final int getScrollForPage(int index) {
        return (isLayoutRtl() ? getChildCount() - 1 - index : index) * getMeasuredWidth();
    }

    public final int getViewportOffsetX() {
        return 0;
    }

    public void setCurrentPage(int page) {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        nextPage = -1;
        pageScrolling = false;
        currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        scrollTo(getScrollForPage(currentPage), 0);
        onPageChanged(currentPage);
        invalidate();
    }

    public final void snapToPage(int page) {
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        nextPage = page;
        pageScrolling = true;
        int delta = getScrollForPage(page) - getScrollX();
        scroller.startScroll(getScrollX(), 0, delta, 0, SNAP_DURATION);
        invalidate();
    }

    /** Pages were added or removed: the current page stays in range and in place. */
    public final void invalidatePageData() {
        requestLayout();
        setCurrentPage(currentPage);
    }

    public final void refreshPages() {
        invalidatePageData();
    }

    /** Called when a page becomes the current one. */
    protected void onPageChanged(int page) {
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        } else if (nextPage != -1) {
            currentPage = nextPage;
            nextPage = -1;
            pageScrolling = false;
            onPageChanged(currentPage);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getScrollForPage(i) + getPaddingLeft();
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        if (scroller.isFinished() && !dragging) {
            scrollTo(getScrollForPage(Math.max(0, Math.min(currentPage, getChildCount() - 1))), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastX = ev.getX();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    scrollBy((int) (lastX - ev.getX()), 0);
                    pageScrolling = true;
                }
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    int width = Math.max(1, getMeasuredWidth());
                    int page = (getScrollX() + width / 2) / width;
                    if (isLayoutRtl()) {
                        page = getChildCount() - 1 - page;
                    }
                    float moved = ev.getX() - downX;
                    // A fling, or a swipe of a third of the page, turns the page.
                    if (velocity > flingVelocity || moved > width / 3f) {
                        page = currentPage + (isLayoutRtl() ? 1 : -1);
                    } else if (velocity < -flingVelocity || moved < -width / 3f) {
                        page = currentPage + (isLayoutRtl() ? -1 : 1);
                    }
                    snapToPage(page);
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        return true;
    }
}
