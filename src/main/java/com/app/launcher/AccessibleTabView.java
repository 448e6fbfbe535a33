/*
 * A TextView subclass that only forwards the two inflation constructors, so layouts can declare it
 * by class name with attributes and a style.
 */
package com.app.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AccessibleTabView extends TextView {
    public AccessibleTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccessibleTabView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
    }
}
