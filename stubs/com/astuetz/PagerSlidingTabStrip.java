// Stand-in for com.astuetz:pagerslidingtabstrip: the served 1.0.1 release lacks a(), which
// FolderEditText calls to refresh the tab titles after one was renamed. Called members only.
package com.astuetz;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class PagerSlidingTabStrip extends HorizontalScrollView {
    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Redraws the tabs, so a changed title shows. */
    public void a() {
        requestLayout();
        invalidate();
    }
}
