package com.welrovan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the cleaner's free-memory percentage, e.g. "38%".
 */
public class ClearProgressTextView extends TextView {

	public ClearProgressTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The value is not clamped, so 120 or -5 are shown as they are.
	 */
	public void setPercent(int percent) {
		setText(percent + "%");
	}
}
