package com.app.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z index beside the all-apps list: touching or dragging over a letter reports it.
 */
public class RulerView extends View {
    static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RulerListener listener;
    private int touched = -1;

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setRulerListener(RulerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, step * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touched = -1;
            if (listener != null)
                listener.onLetterReleased();
            return true;
        }
        int index = Math.max(0, Math.min(LETTERS.length - 1, (int) (event.getY() * LETTERS.length / Math.max(1, getHeight()))));
        if (index != touched && listener != null)
            listener.onLetterTouched(LETTERS[index]);
        touched = index;
        return true;
    }
}
