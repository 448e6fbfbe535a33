/*
 * Draws one anti-aliased ring in a styled color and stroke width, fitted to the view's width.
 */
package com.app.launcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class FolderSearchRingView extends View {
    private int ringColor;
    private float ringWidth;
    private Paint paint;

    public FolderSearchRingView(Context context) {
        this(context, null);
    }

    public FolderSearchRingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FolderSearchRingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.paint = new Paint();
        // Attribute index 0 gives the color, defaulting to red, and index 3 gives the stroke
        // width, defaulting to 5 px; the array is recycled once read.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.FolderSearchRingView);
        this.ringColor = a.getColor(0, Color.RED);
        this.ringWidth = a.getDimension(3, 5.0f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int center = getWidth() / 2;
        // The radius is half the width minus half the stroke, keeping the stroke inside the view;
        // width 100 with stroke 10 gives radius 45. Both centre coordinates use the width, so the
        // ring is centred vertically only in a square view.
        int radius = (int) (center - (this.ringWidth / 2.0f));
        this.paint.setColor(this.ringColor);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.ringWidth);
        this.paint.setAntiAlias(true);
        canvas.drawCircle(center, center, radius, this.paint);
    }
}
