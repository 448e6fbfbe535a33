package com.app.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one a page; the current page's dot is lit.
 */
public class PageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotSize;
    private int pageCount;
    private int activePage;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp in pixels. For example, a density of 2 gives 16 px.
        dotSize = 8 * getResources().getDisplayMetrics().density;
    }

    public final void setPages(int count, int active) {
        pageCount = count;
        activePage = active;
        requestLayout();
        invalidate();
    }

    public final int getActivePage() {
        return activePage;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot takes twice its size. For example, 5 pages with 16 px dots want 160 by 32 px.
        setMeasuredDimension(resolveSize((int) (pageCount * dotSize * 2), widthMeasureSpec), resolveSize((int) (dotSize * 2), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // start is the centre of the first dot in a centred row. For example, width 200 with 5
        // dots of 16 px gives (200 - 160) / 2 + 16 = 36.
        float start = (getWidth() - pageCount * dotSize * 2) / 2f + dotSize;
        for (int i = 0; i < pageCount; i++) {
            paint.setColor(getResources().getColor(i == activePage ? R.color.page_indicator_active : R.color.page_indicator_inactive));
            // The radius is half of dotSize and dots are two dotSize apart, leaving a gap of one
            // dot between them.
            canvas.drawCircle(start + i * dotSize * 2, getHeight() / 2f, dotSize / 2, paint);
        }
    }
}
