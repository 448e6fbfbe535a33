package com.app.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row or column, such as an icon with its word, that dims while pressed or focused.
 */
public class HolographicLinearLayout extends LinearLayout {
    boolean lastPressed;
    boolean lastFocused;

    public HolographicLinearLayout(Context context) {
        this(context, null);
    }

    public HolographicLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(new HolographicLinearLayoutTouchListener(this));
        setOnFocusChangeListener(new HolographicLinearLayoutFocusListener(this));
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Alpha on the whole layout dims every child too, for example an icon and its word
        // together.
        setAlpha(isPressed() || isFocused() ? 0.6f : 1.0f);
    }
}
