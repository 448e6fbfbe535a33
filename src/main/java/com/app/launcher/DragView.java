package com.app.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * The image of a dragged item that follows the finger on the DragLayer; without an image it is the
 * drop preview that a CellLayout shows on a cell.
 */
public class DragView extends View {
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private boolean drawn;
    int cellX;
    int cellY;
    CellLayout cellLayout;
    private int registrationX;
    private int registrationY;

    public DragView(Launcher launcher, Bitmap bitmap) {
        super(launcher);
        this.bitmap = bitmap;
        // Without a bitmap this is the cell preview. setAlpha must follow setColor, since setColor
        // also sets the alpha; 64 of 255 is about a quarter opacity.
        if (bitmap == null) {
            paint.setColor(getResources().getColor(R.color.outline_color));
            paint.setAlpha(64);
        }
    }

    public final void setCell(int x, int y) {
        cellX = x;
        cellY = y;
    }

    public final void setCellLayout(CellLayout layout) {
        cellLayout = layout;
    }

    /** Fades the view in. */
    public final void start() {
        setAlpha(0f);
        animate().alpha(1f).setDuration(150).start();
    }

    /** Puts the image on the DragLayer with the touch point at (touchX, touchY). */
    final void show(DragLayer dragLayer, int offsetX, int offsetY, int touchX, int touchY) {
        registrationX = offsetX;
        registrationY = offsetY;
        // show needs a bitmap; the preview form without one cannot be shown this way.
        DragLayer.LayoutParams lp = new DragLayer.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        lp.customPosition = true;
        dragLayer.addView(this, lp);
        move(touchX, touchY);
    }

    final void move(int touchX, int touchY) {
        // Layout stays put and translation does the moving: touch (120, 300) with offset (20, 40)
        // and left and top 0 gives translation (100, 260).
        setTranslationX(touchX - registrationX - getLeft());
        setTranslationY(touchY - registrationY - getTop());
    }

    public final void remove() {
        // Stops a running fade so it does not act on a removed view.
        animate().cancel();
        // Does nothing if already removed, so calling it twice has no effect.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public final Rect getDragRegion() {
        return bitmap != null ? new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()) : new Rect(0, 0, getWidth(), getHeight());
    }

    public final boolean hasDrawn() {
        return drawn;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (bitmap != null) {
            setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
        } else {
            // Without a bitmap the size comes from the parent's measure spec.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Set on the first draw; hasDrawn lets callers wait until the image is on screen.
        drawn = true;
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, paint);
        } else {
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }
}
