package com.welrovan.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * The bitmap drawable that a RecyclingImageView shows.
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {

	public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
		// Adds nothing to BitmapDrawable; only its type marks the drawable.
		super(res, bitmap);
	}
}
