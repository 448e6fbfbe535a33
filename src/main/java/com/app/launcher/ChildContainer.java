package com.app.launcher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The views of a CellLayout's cells (shortcuts, folders, widgets), each placed by its
 * CellLayout.LayoutParams.
 */
public class ChildContainer extends ViewGroup {
    private final CellLayout cellLayout;

    public ChildContainer(Context context, CellLayout cellLayout) {
        super(context);
        this.cellLayout = cellLayout;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            // Each child's params are set up again from the current cell size and gaps, so a
            // change to the grid reaches every child on the next measure.
            lp.setup(cellLayout.getCellWidth(), cellLayout.getCellHeight(), cellLayout.getWidthGap(), cellLayout.getHeightGap());
            // Children get exactly the size from their params; their own size wishes are never
            // consulted.
            child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
        }
        // The container takes whatever its parent offers, whatever its children need.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            // Positions come only from the params; l, t, r and b are not used.
            child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
        }
    }

    /** A view that leaves frees its cells, whoever removes it. */
    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        cellLayout.releaseCells(child);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Any other params type would fail the casts in onMeasure and onLayout;
        // generateLayoutParams wraps such params instead.
        return p instanceof CellLayout.LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new CellLayout.LayoutParams(p);
    }
}
