package com.welrovan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView that shows a RecyclingBitmapDrawable (the picks widget's icons).
 */
public class RecyclingImageView extends ImageView {

	public RecyclingImageView(Context context, AttributeSet attrs) {
		// Only the layout-inflation constructor exists, so it is created from XML.
		super(context, attrs);
	}
}
