package com.app.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that dims while pressed or focused.
 */
public class HolographicImageView extends ImageView {
    boolean lastPressed;
    boolean lastFocused;

    public HolographicImageView(Context context) {
        this(context, null);
    }

    public HolographicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(new HolographicImageViewTouchListener(this));
        setOnFocusChangeListener(new HolographicImageViewFocusListener(this));
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // 153 is 60% of 255, the same dimming HolographicLinearLayout uses.
        setImageAlpha(isPressed() || isFocused() ? 153 : 255);
    }
}
